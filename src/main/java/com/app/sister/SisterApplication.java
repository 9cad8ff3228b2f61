/*
 * Holds application-wide state behind a static instance set in onCreate. It keeps screen size and
 * density, device id, version info, login and navigation flags that activities read and write, and
 * a database helper. onCreate sets up the image loader and the push library, and sets up the chat
 * SDK only when running in the process named com.app.sister. init is called by the splash screen
 * and by activities re-created from saved state. It fills the screen, device and version fields,
 * checks for a first-start marker directory, prepares file storage and then posts a delayed
 * message to the given handler.
 */
package com.app.sister;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.TabHost;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.app.sister.bean.user.User;
import com.app.sister.util.DBHelper;
import com.app.sister.util.FileHelper;
import com.app.sister.util.ImageHelper;
import com.app.sister.util.LogUtil;
import com.app.sister.util.UniversalImageHelper;
import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SisterApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static SisterApplication instance;
	public boolean isFirstStartUp = true;
	public int screenWidth;
	public int screenHeight;
	public int contentHeight;// 可视高度，等于手机屏幕高度-状态栏高度
	public boolean sdCardIsExist;
	public String SD_PATH;// 缓存地址
	public String engine_version_name = "1.01";
	/**
	 * Stays 0 and the name keeps "1.01" until initSystemParams reads the package info.
	 */
	public int engine_version_code = 0;
	public boolean isLogin = false;// 用户是否登陆
	public int loginType = 0;// 0 默认状态，1 为自动登录
	public User currUser;
	public boolean isCache = true;
	public boolean isCacheRAM = false;
	/**
	 * When true, BaseActivity.onResume finishes each screen as it resumes.
	 */
	public boolean doExit = false;// 主要用于退出登录或锁定自动登录时，保证HOME页面键可以连续退出
	public Date log0ffTime = new Date();// 正常系统退出时间
	public String deviceId;
	public float density;
	/**
	 * When true, BaseActivity.onResume finishes every screen except the three top tab screens; the
	 * first of those to resume clears it.
	 */
	public boolean goTop = false;//刷新顶部
	public boolean isRegistLoginActivity = false;// 注册完成后直接登陆 finish 掉loginactivity
	public boolean isTribeMessageCome = false;//消息是否到来了
	/**
	 * Set true in BaseActivity.onResume and false in onPause.
	 */
	public boolean activityIsRunning = false;//当前是否有activity处于前台
	
	public DBHelper db;
	public TabHost MenuTab;
	public Resources res;	
	public Toast myToast;
	
	public int autoNum = 0;//autoactivity转向其他页面个数

	@SuppressLint("ShowToast")
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		myToast = Toast.makeText(this, "", 1000); 
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();	
		ImageHelper.getInstance_2().init(config);
		UniversalImageHelper.init(null, instance);
		
		EMChat.getInstance().setAutoLogin(false);//设置不自动登陆
		
		// 初始化极光推送
		JPushInterface.init(this);
		
		
		//进程名为com.app.sister  才有需要做必要的初始化工作
		//环信
        int pid = android.os.Process.myPid();
        // The chat SDK is set up only in the process whose name matches the package. The same
        // onCreate runs in every process the app starts, and other processes skip the setup.
        String processAppName = getAppName(pid);
        if (processAppName != null &&processAppName.equalsIgnoreCase("com.app.sister")) {
            //初始化环信SDK,一定要先调用init()
            EMChat.getInstance().init(this);
            EMChat.getInstance().setDebugMode(true);//在做打包混淆时，要关闭debug模式，避免消耗不必要的资源
        }
		
	}
	
	/**
	 * Scans the running processes for the one with this pid and returns its name, or null if none
	 * matches.
	 */
	private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                	processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * 	低内存回调
     * */
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    	LogUtil.i("onLowMemory() called", "系统内存不足");
    }
	
	public static SisterApplication getInstance() {
		return instance;
	}

	/**
	 * Depends on screenHeight having been set by initSystemParams; for example, a 1920 px screen
	 * with a 75 px status bar gives 1845.
	 */
	public void setContentHeight(int statusHeight) {
		contentHeight = screenHeight - statusHeight;
	}

	public void init(Activity activity,Handler handler) {
		// 初始化Resourece
		res = getResources();
		// Kept across calls, so repeated init from the splash screen and from restored activities
		// reuses one DBHelper.
		if (db == null) {
			db = new DBHelper(this);
		}
		initSystemParams(activity);
		// First start-up is assumed whenever this directory is absent.
		isFirstStartUp = !FileHelper.isFileExist(new File(
				"/data/data/com.app.sister/first/"));
		initFileSystem();

		// 以上全部执行完毕后通知启动页.
		if (handler != null) {
			// Delayed one second and sent only after the steps above have finished, so the
			// receiver runs with screen, version and storage fields filled. Without a handler, the
			// message goes to a new plain Handler, whose default handleMessage does nothing.
			handler.sendEmptyMessageDelayed(0, 1000);
		} else {
			new Handler().sendEmptyMessageDelayed(0, 1000);
		}
	}

	// 构造系统需要的参数
	public void initSystemParams(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Takes the metrics of the given activity's default display; the width and height are in
		// pixels.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;

		TelephonyManager tm = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();

		try {
			// 获取版本号
			String packName = activity.getPackageName();
			PackageInfo info;
			info = activity.getPackageManager().getPackageInfo(packName, 0);
			engine_version_name = info.versionName;
			engine_version_code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 初使化文件系统
	public void initFileSystem() {
		// Records whether external storage is present before FileHelper.makeDir prepares the
		// directories.
		sdCardIsExist = FileHelper.isExistSD();
		FileHelper.makeDir();
	}
}
