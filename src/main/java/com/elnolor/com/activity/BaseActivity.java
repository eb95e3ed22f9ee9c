/*
 * Shared base for the app's screens. onCreate registers the activity with ActivityManager,
 * configures logging, builds a Volley request queue and two loading dialogs, and initialises
 * ShareSDK. Subclasses must therefore call super.onCreate before they use newRequestQueue, the
 * dialogs or context. onDestroy stops that queue. The helpers read the stored customer number and
 * pad a view under a translucent status bar.
 */
package com.elnolor.com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.elnolor.com.utils.ActivityManager;
import com.elnolor.com.utils.StorageCustomerInfoUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

public class BaseActivity extends Activity {
	public static final Logger logger = LoggerFactory.getLogger(BaseActivity.class);
	public RequestQueue newRequestQueue;
	public Dialog loadingDialog;
	public Dialog loadingDialogCanCancel;
	public Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The title bar has to be removed before any content is set, which is why this runs here
		// ahead of a subclass's setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityManager.getInstance().add(this);
		PropertyConfigurator.getConfigurator(this).configure();
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
{
       // On API 24 and above, the VM policy is replaced by one built with no detections enabled.
       StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
}
		newRequestQueue=Volley.newRequestQueue(this);
		loadingDialog=ViewUtils.createLoadingDialog(this, getString(R.string.loading_wait), false);
		loadingDialogCanCancel=ViewUtils.createLoadingDialog(this, getString(R.string.loading_wait), true);
		context=this;
		ShareSDK.initSDK(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed here: after this transition the method returns true without
			// calling the superclass.
			ViewUtils.overridePendingTransitionBack(this);			
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		newRequestQueue.stop();
	}

	public String getMerNo() {
		return StorageCustomerInfoUtil.getInfo("customerNum", context);
	}
	protected void setImmerseLayout(View view) {
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
             getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
             int status_height = ViewUtils.getStatusBarHeight(getBaseContext());
             view.setPadding(0, status_height, 0, 0);
         }
	}
	

}
