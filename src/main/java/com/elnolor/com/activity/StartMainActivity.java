/*
 * Hosts three tab fragments and asks the server once for an outstanding plan. AndroidAnnotations
 * sets the layout, binds the three radio buttons by field name and then runs initData. initData
 * finds the fragments declared in the layout, shows the first one and wires each button to show
 * its own fragment, and it ends with requestData, whose reply can open a warning dialog. Leaving
 * with the back key takes two presses within three seconds.
 */
package com.elnolor.com.activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.elnolor.com.fragment.MainPageFragment;
import com.elnolor.com.fragment.MyFragment;
import com.elnolor.com.fragment.ShareMainFragment;
import com.elnolor.com.utils.ActivityManager;
import com.elnolor.com.utils.Constant;
import com.elnolor.com.utils.LogUtil;
import com.elnolor.com.utils.MyAsyncTask;
import com.elnolor.com.utils.StringUtil;
import com.elnolor.com.utils.ViewUtils;
import com.zhongyijinfu.com.R;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_shou_ye)
public class StartMainActivity extends BaseActivity {
	@ViewById
	RadioButton lc_rb,up_rb,my_id;
	private long  firstime; 
	FragmentManager fm;
	MainPageFragment mainPageFragment;
	ShareMainFragment shareMainFragment;
	MyFragment myFragment;

	@AfterViews
	void initData(){
		fm = getFragmentManager();
		mainPageFragment = (MainPageFragment) fm
				.findFragmentById(R.id.main_fragment);
		shareMainFragment = (ShareMainFragment) fm
				.findFragmentById(R.id.up_fragment);
		myFragment = (MyFragment) fm
				.findFragmentById(R.id.my_fragment);

		// Sets the starting state to match the first tab before any button is touched.
		FragmentTransaction ft = fm.beginTransaction();
		ft.show(mainPageFragment);
		ft.hide(shareMainFragment);
		ft.hide(myFragment);
		ft.commit();
		lc_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener also fires with false when a button loses its check, so only the
				// newly checked button runs a transaction.
				if (isChecked) {
					FragmentTransaction ft = fm.beginTransaction();
					ft.show(mainPageFragment);
					ft.hide(shareMainFragment);
					ft.hide(myFragment);
					ft.commit();
					
				}
			}
		});
		up_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					FragmentTransaction ft = fm.beginTransaction();
					ft.show(shareMainFragment);
					ft.hide(mainPageFragment);
					ft.hide(myFragment);
					ft.commit();
				}
			}
		});
		
		my_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					FragmentTransaction ft = fm.beginTransaction();
					// The third tab reloads its data each time it becomes checked, before it is
					// shown.
					myFragment.requestData();
					ft.show(myFragment);
					ft.hide(mainPageFragment);
					ft.hide(shareMainFragment);
					ft.commit();
				}
			}
		});
		requestData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // firstime starts at 0, so the first press always shows the toast. Example: presses at
	    // 10,000 ms and 12,500 ms are 2,500 apart, which is not over 3,000, so the app exits; a
	    // second press at 14,000 ms would instead toast again and reset firstime.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	long secondtime = System.currentTimeMillis();  
			if (secondtime - firstime > 3000) {  
				Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
				firstime = System.currentTimeMillis();
	            return true;
	        }else{  
	           finish();
	           ActivityManager.exit();
				System.exit(0);
	        }   
	    }
	    return super.onKeyDown(keyCode, event);
	}
	/**
	 * Unlike the other requests in these screens, this map has no key 59. A missing key 39 throws
	 * inside the try and is only printed, and a result other than 00 or an empty key 8 shows
	 * nothing.
	 */
	void requestData() {
		
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(0, "0700");
		map.put(3, "690001");
		map.put(42, getMerNo());
		map.put(64, Constant.getMacData(map));
		String url = Constant.getUrl(map);
		
		MyAsyncTask task = new MyAsyncTask(new MyAsyncTask.LoadResourceCall()
		{
			@Override
			public void isLoadedContent(String content)
			{
				LogUtil.syso("content==" + content);
				if (StringUtil.isEmpty(content))
				{
					ViewUtils.makeToast(context, context.getString(R.string.server_error), 1500);
				} else
				{
					try
					{
						JSONObject obj = new JSONObject(content);
						String result = (String) obj.get("39");
						if ("00".equals(result))
						{
							// The dialog shows the amount from key 8 and the reason from key 57,
							// and its only button just closes it.
							if(!TextUtils.isEmpty(obj.optString("8"))){
								new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
								.setMessage("你有一笔计划没有消费，金额为"+obj.optString("8")+"原因为:"+obj.optString("57")+"。24小时之内未处理我司将上送到各大征信平台")
								.setNegativeButton("确定", null).show();
							}
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

			@Override
			public void isLoadingContent()
			{
			}
		});
		task.execute(url);
	}
}
