/*
 * Lets the customer browse the six membership levels and start a paid upgrade to one of them. Two
 * horizontal carousels are kept in step: the top one shows a picture per level and the lower one
 * shows each level's details loaded by queryLevelInfo. Whichever carousel stops scrolling stores
 * its centred index in mPosition, scrolls the other to the same index and calls changeViews to
 * enable or disable the upgrade button. The index is the level minus one, so the stored "level"
 * string also picks the starting position. Pressing the button opens VipPayActivity_ for that
 * level, and this screen closes when the payment screen reports success.
 */
package com.elnolor.com.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnolor.com.adapter.LevelContentAdapter;
import com.elnolor.com.adapter.PicAdapter;
import com.elnolor.com.model.LevelInfo;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.NetUtils;
import com.elnolor.com.utils.StorageCustomerInfo02Util;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.elnolor.com.view.viewpager_layoutmanager.CenterSnapHelper;
import com.elnolor.com.view.viewpager_layoutmanager.ScaleLayoutManager;
import com.zhongyijinfu.com.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_vip)
public class VipActivity extends BaseActivity {
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    RecyclerView contentRecyclerview;
    @ViewById
    RelativeLayout title;
    @ViewById
    TextView tv_level;
    @ViewById
    TextView tv_title_des;
    @ViewById
    Button btn_level_up;
    /**
     * Index of the centred card in either carousel; mPosition + 1 is the level being looked at.
     * Written only by the two scroll listeners.
     */
    private int mPosition;
    LevelContentAdapter levelContentAdapter;

    @AfterViews
    void initView() {

        title.setBackgroundColor(Color.parseColor("#4A4A4A"));
        tv_title_des.setText("付费升级");
        // The stored level is expected to be one of "1" to "6"; other values leave the label
        // empty, and a null value throws in the switch.
        String level = StorageCustomerInfo02Util.getInfo("level", context);
        String levelStr = "";
        switch (level) {
            case "1":
                levelStr = "普通用户";
                break;
            case "2":
                levelStr = "高级会员";
                break;
            case "3":
                levelStr = "黄金代理";
                break;
            case "4":
                levelStr = "铂金代理";
                break;
            case "5":
                levelStr = "钻石代理";
                break;
            case "6":
                levelStr = "分公司";
                break;
        }
        tv_level.setText(levelStr);
        initRecycleView();
        queryLevelInfo();
    }

    private void initRecycleView() {
        // Shows up to three pictures at once, with side items scaled down to as little as half
        // size and half opacity, and no wrap-around at the ends.
        final ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager.Builder(context, OrientationHelper.HORIZONTAL)
                .setMinScale(0.5f)
                .setMaxVisibleItemCount(3)
                .setMinAlpha(0.5f)
                .build();
        scaleLayoutManager.setInfinite(false);
        recyclerView.setLayoutManager(scaleLayoutManager);

        CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
        centerSnapHelper.attachToRecyclerView(recyclerView);

        // One picture per level in level order, so list index 0 is level 1 and index 5 is level 6.
        Integer[] res = {R.drawable.level_1, R.drawable.level_2,
                R.drawable.level_3, R.drawable.level_4, R.drawable.level_5, R.drawable.level_6};

        List<Integer> images = Arrays.asList(res);

        PicAdapter picAdapter = new PicAdapter(images);
        picAdapter.bindToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acting only once scrolling has stopped means mPosition is read after the snap
                // helper has centred a card.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    VipActivity.this.mPosition = scaleLayoutManager.getCurrentPosition();
                    contentRecyclerview.smoothScrollToPosition(mPosition);
                    changeViews();
                }
            }
        });

        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a picture scrolls both carousels directly; mPosition and the button are
                // then updated by the scroll listener once the top carousel goes idle.
                recyclerView.smoothScrollToPosition(position);
                contentRecyclerview.smoothScrollToPosition(position);
            }
        });
        String level = StorageCustomerInfo02Util.getInfo("level", context);
        // parseInt throws NumberFormatException if the stored level is missing or not a number.
        // Level 3, for example, starts the carousel at index 2.
        int level_int = Integer.parseInt(level);
        scaleLayoutManager.scrollToPosition(level_int - 1);
    }

    /**
     * Enables the upgrade button only for a target level above the current one and no higher than
     * 4, and a level 1 customer may only go to level 2. For example, at level 1 viewing index 2
     * (target 3) the button is disabled; at level 2 viewing index 3 (target 4) it is enabled; any
     * customer viewing index 4 or 5 sees it disabled.
     */
    private void changeViews() {
        String level = StorageCustomerInfo02Util.getInfo("level", context);
        int level_int = Integer.parseInt(level);  //当前等级
        int want_level = mPosition + 1;  //想升级的等级
        if (want_level > 4) {
            btn_level_up.setEnabled(false);
        } else {
            if (level_int >= want_level) {
                btn_level_up.setEnabled(false);
            } else {
                if (level_int < 2) {
                    if (want_level > 2) {
                        btn_level_up.setEnabled(false);
                    } else {
                        btn_level_up.setEnabled(true);
                    }
                } else {
                    btn_level_up.setEnabled(true);
                }
            }
        }
    }

    @Click({R.id.ll_back, R.id.btn_level_up})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_level_up:
                // The target level is taken from the last settled position, and request code 999
                // is matched in onActivityResult.
                int want_level = mPosition + 1;  // 即将要升级的等级
                startActivityForResult(new Intent(context, VipPayActivity_.class).putExtra("nextLevel", want_level), 999);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VipPayActivity returns RESULT_OK after a successful activation code, so this screen
        // closes too rather than keeping the level label it set before the upgrade.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Requests the details of every level for the stored customer and, on success, builds the
     * lower carousel; until then contentRecyclerview has no layout manager or adapter.
     */
    private void queryLevelInfo() {
        String customerNum = StorageCustomerInfoUtil.getInfo("customerNum", context);
        HashMap<String, String> map = new HashMap<>();
        map.put("0", "0700");
        map.put("3", "691007");
        map.put("42", customerNum);
        map.put("59", Constant.VERSION);
        // Field "64" is computed from the map as filled so far, so it is put last.
        map.put("64", Constant.getMacDatabyString(map));
        NetUtils.sendStringRequest_Post(context, "http://payapp.example:6442/lly-posp-proxy/request.app?", map, "LEVEL", new NetUtils.RequestCallBack() {
            @Override
            public void loading() {

            }

            @Override
            public void successful(String response) {
                LogUtil.syso("result = " + response);
                // An empty body and a failed request show the same network-error toast; a body
                // whose "39" is not "00" shows that code, and JSON errors are only printed.
                if (TextUtils.isEmpty(response)) {
                    ViewUtils.makeToast(context, "网络连接错误", 1500);
                } else {
                    try {
                        org.json.JSONObject resultObj = new org.json.JSONObject(response);
                        String result = resultObj.getString("39");
                        if (TextUtils.equals("00", result)) {
                            String s57 = resultObj.getString("57");
                            JSONObject levelInfo = new org.json.JSONObject(s57);
                            LogUtil.syso("LEVEL = " + levelInfo.toString());
                            List<LevelInfo> levelInfos = new ArrayList<>();
                            // Field "57" is an object keyed by level number; each present key from
                            // "1" to "6" is parsed into a LevelInfo and appended in level order.
                            // Missing keys are skipped, so list index equals level minus one only
                            // when no lower key is absent.
                            if (levelInfo.has("1")) {
                                LevelInfo levelInfo1 = com.alibaba.fastjson.JSONObject.parseObject(levelInfo.getString("1"), LevelInfo.class);
                                levelInfos.add(levelInfo1);
                            }
                            if (levelInfo.has("2")) {
                                LevelInfo levelInfo1 = com.alibaba.fastjson.JSONObject.parseObject(levelInfo.getString("2"), LevelInfo.class);
                                levelInfos.add(levelInfo1);
                            }
                            if (levelInfo.has("3")) {
                                LevelInfo levelInfo1 = com.alibaba.fastjson.JSONObject.parseObject(levelInfo.getString("3"), LevelInfo.class);
                                levelInfos.add(levelInfo1);
                            }
                            if (levelInfo.has("4")) {
                                LevelInfo levelInfo1 = com.alibaba.fastjson.JSONObject.parseObject(levelInfo.getString("4"), LevelInfo.class);
                                levelInfos.add(levelInfo1);
                            }
                            if (levelInfo.has("5")) {
                                LevelInfo levelInfo1 = com.alibaba.fastjson.JSONObject.parseObject(levelInfo.getString("5"), LevelInfo.class);
                                levelInfos.add(levelInfo1);
                            }
                            if (levelInfo.has("6")) {
                                LevelInfo levelInfo1 = com.alibaba.fastjson.JSONObject.parseObject(levelInfo.getString("6"), LevelInfo.class);
                                levelInfos.add(levelInfo1);
                            }
                            String level = StorageCustomerInfo02Util.getInfo("level", context);
                            int level_int = Integer.parseInt(level);
                            // One card visible at a time, with no wrap-around, like the picture
                            // carousel.
                            final ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager.Builder(context, OrientationHelper.HORIZONTAL)
                                    .setOrientation(OrientationHelper.HORIZONTAL)
                                    .setMaxVisibleItemCount(1)
                                    .build();
                            scaleLayoutManager.setInfinite(false);
                            contentRecyclerview.setLayoutManager(scaleLayoutManager);
                            CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
                            centerSnapHelper.attachToRecyclerView(contentRecyclerview);
                            levelContentAdapter = new LevelContentAdapter(levelInfos);
                            contentRecyclerview.setAdapter(levelContentAdapter);
                            contentRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        // Mirror of the picture carousel listener: settling here
                                        // moves the top carousel to the same index and
                                        // re-evaluates the button.
                                        VipActivity.this.mPosition = scaleLayoutManager.getCurrentPosition();
                                        VipActivity.this.recyclerView.smoothScrollToPosition(mPosition);
                                        changeViews();
                                    }
                                }
                            });
                            // Starts on the customer's current level, just as the picture carousel
                            // does in initRecycleView.
                            scaleLayoutManager.scrollToPosition(level_int - 1);
                        } else {
                            ViewUtils.makeToast(context, "错误：" + result, 1500);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void errored(String response) {
                ViewUtils.makeToast(context, "网络连接错误", 1500);
            }
        });
    }
}
