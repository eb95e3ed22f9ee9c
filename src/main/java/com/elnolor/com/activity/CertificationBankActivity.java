/*
 * Lets the user enter or confirm bank-card details (card number, phone, bank name), prefilling
 * them from two local stores, then moves on to CertificationSafeActivity. Tapping the card image
 * opens the camera. The returned thumbnail is shown, saved as 10K.jpg under the app files
 * directory, and sent base64-encoded on a background thread to a bank-card OCR service. The
 * service's reply reaches the UI handler, which fills in the card number. A stored image URL is
 * loaded once after the first layout pass, and loadImage stops that load from replacing a freshly
 * taken photo.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elnolor.com.model.BankVO;
import com.elnolor.com.model.BankcardInBody;
import com.elnolor.com.model.ImageVO;
import com.elnolor.com.model.InputVO;
import com.elnolor.com.model.RecognitionBankOutBody;
import com.elnolor.com.utils.CommonUtils;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.HttpUtils;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zhongyijinfu.com.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 银行卡认证
 */
public class CertificationBankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Camera request code checked in onActivityResult; it must differ from 1, which the bank-name
     * chooser uses.
     */
    private static final int FRONT_PHOTO = 111;
    private static final int BACK_PHOTO = 112;
    private ImageView frontImg;
    private EditText idEdit;
    private EditText phoneEdit;
    LinearLayout.LayoutParams bLayoutParams;
    private TextView bankTv;
    private ImageView iv_item_right;
    int width;
    int height;
    private Button nextBtn;
    /**
     * True until an image is put into frontImg, either the stored URL during layout or a captured
     * photo; once false, the layout listener never loads the stored URL again.
     */
    private boolean loadImage = true;
    ImageLoadingListener fListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {

        }

        // Restores the view size measured in onGlobalLayout so the loaded bitmap does not resize
        // frontImg; this relies on width, height and layoutParams being set there before
        // displayImage is called.
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            layoutParams.width = width;
            layoutParams.height = height;
            frontImg.setLayoutParams(layoutParams);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
    /**
     * Assigned in the global layout listener, so it stays null until the first layout pass.
     */
    LinearLayout.LayoutParams layoutParams;
    /**
     * Set by takePhoto to the external-storage folder named by Constant.PRODUCT_SHORT and a
     * timestamped .png name.
     */
    private String FILE_PATH = null;
    private String FILE_NAME = null;
    private String appkey = "YOUR_APP_KEY";
    private String appsecret = "YOUR_APP_SECRET";
    private String id = "YOUR_APP_ID";
    private String PATH = "/rest/160601/ocr/ocr_idcard.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certification_bank_layout);
        setImmerseLayout(findViewById(R.id.setting_common_back));
        initWidget();
        initView();
    }

    private void initWidget() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_des)).setText("银行卡认证");
        frontImg = (ImageView) findViewById(R.id.frontImg);
        idEdit = (EditText) findViewById(R.id.idEdit);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        bankTv = (TextView) findViewById(R.id.bankEdit);
        iv_item_right = (ImageView) findViewById(R.id.iv_item_right);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        bankTv.setOnClickListener(this);
        frontImg.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        // Prefills the fields from saved customer info so a returning user sees earlier entries;
        // the phone number comes from a different store than the bank fields.
        String phoneNum = StorageCustomerInfoUtil.getInfo("phoneNum", context);
        phoneEdit.setText(phoneNum);

        String bankAccount = StorageCustomerInfo02Util.getInfo(
                "bankAccount", context);
        idEdit.setText(bankAccount);
        String bankAccountName = StorageCustomerInfo02Util.getInfo(
                "bankDetail", context);
        bankTv.setText(bankAccountName);

        // No memory cache and RGB_565, which uses two bytes per pixel instead of four, keep the
        // photo's memory cost low; IN_SAMPLE_INT downsamples by whole-number factors.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                // 显示质量变成：RGB565
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        final String infoImageUrl_10K = StorageCustomerInfo02Util.getInfo(
                "infoImageUrl_10K", this);
        StorageCustomerInfo02Util.getInfo(
                "infoImageUrl_10L", this);
        // 图片
        frontImg.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on every layout pass, so the measured size is refreshed each time
                        // while the loadImage check limits the stored image to a single load; it
                        // has to wait for layout because getWidth and getHeight are zero before
                        // then.
                        width = frontImg.getWidth();
                        height = frontImg.getHeight();
                        layoutParams = (LinearLayout.LayoutParams) frontImg
                                .getLayoutParams();
                        // 正面
                        if (!StringUtil.isEmpty(infoImageUrl_10K)
                                && infoImageUrl_10K.contains("http")
                                && loadImage) {
                            ImageLoader.getInstance().displayImage(
                                    infoImageUrl_10K, frontImg, options, fListener);
                            loadImage = false;
                        }
                    }
                });

        setIsEdit();
    }

    /**
     * When freezeStatus is "10B", the card details become read-only, the arrow is hidden, and the
     * button text switches to next_page, which onClick treats as skipping validation and saving.
     */
    private void setIsEdit() {
        getIntent().
                getBooleanExtra("isInfoComplete", false);
        String freezeStatus = StorageCustomerInfo02Util.getInfo(
                "freezeStatus", context);
        if ("10B".equals(freezeStatus)) {
            frontImg.setClickable(false);
            idEdit.setFocusable(false);
            phoneEdit.setFocusable(false);
            bankTv.setClickable(false);
            iv_item_right.setVisibility(View.GONE);
            nextBtn.setText(getString(R.string.next_page));
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that CommonUtils reports as too soon after the previous one, so the camera
        // or the next screen is not opened twice.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_back:
                ViewUtils.overridePendingTransitionBack(this);
                break;
            case R.id.frontImg:
                takePhoto(FRONT_PHOTO);
                break;
            case R.id.bankEdit:
                chooseBank();
                break;
            case R.id.nextBtn:
                // Validation and saving happen only while the button shows next_step; with the
                // frozen next_page text the user goes straight to CertificationSafeActivity, and a
                // failed check breaks out before startActivity.
                if (getString(R.string.next_step).equals(
                        nextBtn.getText().toString())) {
                    // 银行账号不得为空
                    if (checkBank()) {
                        StorageCustomerInfo02Util.putInfo(context,
                                "bankAccount", idEdit.getText().toString());
                        StorageCustomerInfo02Util.putInfo(context,
                                "bankDetail", bankTv.getText().toString());
                        StorageCustomerInfo02Util.putInfo(context,
                                "phone", phoneEdit.getText().toString());
                    } else {
                        break;
                    }
                }
                Intent intent = new Intent(CertificationBankActivity.this,
                        CertificationSafeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the card number, then the phone, then the bank, and toasts only the first empty one;
     * it returns true only when all three have text.
     */
    private boolean checkBank() {
        boolean result = false;
        if (StringUtil.isEmpty(idEdit.getText().toString())) {
            ViewUtils.makeToast(context, "请输入银行卡号", 1500);
        } else if (StringUtil.isEmpty(phoneEdit.getText().toString())) {
            ViewUtils.makeToast(context, "请输入手机号码", 1500);
        } else if (StringUtil.isEmpty(bankTv.getText().toString())) {
            ViewUtils.makeToast(context, "请选择所属银行", 1500);
        } else {
            result = true;
        }
        return result;
    }

    private void chooseBank() {
        Intent intent = new Intent(this, CustomBankNameListActivity.class);
        // Request code 1 routes the chosen bank name back through onActivityResult into bankTv.
        startActivityForResult(intent, 1);
    }

    private void takePhoto(int requestCode) {
        Intent intent = new Intent();
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The pattern yields a 14-digit timestamp, so each file name is fourteen digits plus .png
        // and changes every second.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
        String time = df.format(new Date()); // new Date()为获取当前系统时间

        FILE_PATH = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/"
                + Constant.PRODUCT_SHORT;
        FILE_NAME = time + ".png";

        File file = new File(FILE_PATH, FILE_NAME);
        // 把文件地址转换成Uri格式
        Uri uri = Uri.fromFile(file);
        intent.putExtra(MediaStore.ACTION_IMAGE_CAPTURE, uri);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so loadImage and the displayed image stay as they were.
        if (resultCode == RESULT_OK) {
            // Stops a later layout pass from loading the stored URL over the new photo.
            loadImage = false;
            if (requestCode == FRONT_PHOTO) {
                Bitmap bm = (Bitmap) data.getExtras().get("data");
                if (requestCode == FRONT_PHOTO) {
                    // Size is read before setImageBitmap and written back afterwards so the small
                    // camera bitmap does not shrink the view.
                    int width = frontImg.getWidth();
                    int height = frontImg.getHeight();
                    LinearLayout.LayoutParams layoutParams
                            = (LinearLayout.LayoutParams) frontImg
                            .getLayoutParams();
                    frontImg.setImageBitmap(bm);
                    layoutParams.width = width;
                    layoutParams.height = height;
                    frontImg.setLayoutParams(layoutParams);

                    // The OCR request starts on its own thread first; then the same bitmap is
                    // saved locally and its path registered under "10K" in the application's file
                    // list.
                    String strbm = encode(bm);

                    requestAli(strbm, FRONT_PHOTO);
                    String path = saveImage(bm, "10K");
                    MyApplication myApplication = (MyApplication) getApplication();
                    myApplication.getFileList().put("10K", path);
                }

            }
            if (requestCode == 1) {
                String selectBankname = data.getStringExtra("selectBankname");
                bankTv.setText(selectBankname);
            }
        }
    }

    private String saveImage(Bitmap bitmap, String name) {
        String dirPath = context.getFilesDir().getPath() + "/AvatarPop/";
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            boolean isSuccess = dirFile.mkdirs();
            LogUtil.d("Certificaion", "isSuccess=" + isSuccess);
        }

        // A fixed name per call means each new photo replaces the earlier file; for example, name
        // 10K gives AvatarPop/10K.jpg in the app files directory.
        File oldFile = new File(dirPath + name + ".jpg");
        if (oldFile.exists()) {
            oldFile.delete();
        }

        File myCaptureFile = new File(dirPath + name + ".jpg");

        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(myCaptureFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned whether or not compress succeeded, because exceptions are only
        // printed.
        return myCaptureFile.getPath();
    }

    private void requestAli(String strbm, int frontPhoto) {
        String appcode = "YOUR_APPCODE";
        final Map<String, String> headers = new HashMap<String, String>();
        // header中的格式(中间是英文空格)为 Authorization:APPCODE <appcode>
        headers.put("Authorization", "APPCODE " + appcode);
        headers.put("Content-Type", "application/json; charset=UTF-8");
        final Map<String, String> querys = new HashMap<String, String>();

        // The request body is a JSON object whose inputs list holds one entry with the base64
        // image as its data value.
        RecognitionBankOutBody outBody = new RecognitionBankOutBody();
        InputVO vo = new InputVO();
        ImageVO imageVO = new ImageVO();
        imageVO.setDataValue(strbm);
        vo.setImage(imageVO);
        ArrayList<InputVO> inputVOS = new ArrayList<>();
        inputVOS.add(vo);
        outBody.setInputs(inputVOS);
        final String bodys = JSONObject.toJSONString(outBody);

        // The network call runs off the main thread, and its reply goes to handler as a message
        // with what 1 and the body under "content". If the request throws, no message is sent and
        // the screen does not change.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    HttpResponse response = HttpUtils.doPost("https://yhk.market.alicloudapi.com",
                            "/rest/160601/ocr/ocr_bank_card.json", "POST", headers, querys, bodys);

                    String content = EntityUtils.toString(response.getEntity());
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content);
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private String encode(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compresses to PNG, then base64-encodes the bytes with the DEFAULT flag, which inserts a
        // line break every 76 characters.
        bm.compress(Bitmap.CompressFormat.PNG, 40, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity, the
     * main thread, which lets handleMessage update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String content = msg.getData().getString("content");
            // A reply with no "{" is treated as not JSON, such as an empty body or an error page,
            // and only triggers a warning about the photo.
            if (StringUtil.isEmpty(content) || !content.contains("{")) {
                ViewUtils.makeToast(context, "照片不规范，可能会导致审核失败", 1500);
                return;
            }
            try {
                BankcardInBody body = JSONObject.parseObject(
                        content, BankcardInBody.class);
                // The recognition result is nested as a JSON string in
                // outputs[0].outputValue.dataValue, so it is parsed a second time into BankVO. An
                // empty outputs list or malformed inner JSON throws and reaches the catch, which
                // asks for a retake.
                content = body.getOutputs().get(0).getOutputValue().getDataValue();
                BankVO vo = JSONObject.parseObject(content, BankVO.class);
                if (msg.what == 1) {
                    idEdit.setText(vo.getCard_num());
                }
            } catch (Exception e) {
                ViewUtils.makeToast(context, "照片模糊，请重新拍摄", 1500);
                e.printStackTrace();
            }
        }
    };
}
