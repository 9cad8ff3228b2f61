/*
 * Splash screen that, on each resume, starts a background thread to run the application-wide init,
 * which messages the handler here about a second later. The handler starts a login request and
 * measures the status bar. It then compares the version code stored in AppConfig with the
 * installed package's version code: a mismatch opens YinActivity and a match opens HomeActivity.
 * Then the splash finishes. Key presses are swallowed while it is shown.
 */
package com.app.sister;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.auto.YinActivity;
import com.app.sister.common.SisterNetwork;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.StringUtils;
import com.app.sister.util.Util;

public class InitActivity extends Activity implements Runnable {
	
	/**
	 * Created with the activity on the main thread, so the message that init sends from the worker
	 * thread is handled on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Only the first init's message leads on; the splash screen is closed by then.
			if (isFinishing()) {
				return;
			}
			new SisterNetwork().userLogin(InitActivity.this);
			Util.getStatusHeight(InitActivity.this);
			setTheme(R.style.AppBaseTheme1);
			
			//是否是第一次安装
			String versionCode = AppConfig.getAppConfig(InitActivity.this).get(AppConfig.TEMP_SP_VERSIONCODE);  
	    	// A missing or empty stored code counts as "1". For example, with no saved code and an
	    	// installed versionCode of 3, "1" differs from "3" and YinActivity opens.
	    	if(StringUtils.isEmpty(versionCode)){
	    		versionCode="1";
	    	}
	        String packName = getPackageName();  
	        PackageInfo info;   
	        try {   
	         info = getPackageManager().getPackageInfo(packName, 0);   
	         int engine_version_code = info.versionCode;   
	         
	         if(!versionCode.equals(String.valueOf(engine_version_code))){
	        	 ActivityUtil.startActivity(InitActivity.this, YinActivity.class,null,0); 
	         }else{
	        	 ActivityUtil.startActivity(InitActivity.this, HomeActivity.class,null,0);  
	         }
	        } catch (PackageManager.NameNotFoundException e) {   
	         e.printStackTrace();   
	        }   
			
			// Runs even when the package lookup fails, in which case no next screen has been
			// started.
			InitActivity.this.finish();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init);
	}
	/** 
	 * 在后台线程中初始化应用,完成后通过handler通知启动页
	 * **/
	public void run() {
		// Runs on the thread started in onResume, so every resume runs init again and later sends
		// another delayed message.
		SisterApplication.getInstance().init(this,handler);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	            // Returns true for every key, Back included, so the splash can't be left by a key
	            // press.
	            return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		new Thread(this).start();
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
