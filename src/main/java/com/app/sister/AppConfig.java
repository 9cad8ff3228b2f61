/*
 * Keeps app settings as string key/value pairs in a properties file named config inside the app's
 * private app_config directory, next to static key names, two request codes and access to the
 * default SharedPreferences. Nothing is cached between calls: each get reads the whole file, and
 * each set or remove reads it, changes the loaded copy and writes the full set back.
 * getTextWatcher binds an input field to one key by saving its text on every change.
 */
package com.app.sister;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 项目配置类
 * 配置项目中非配置文件中的一些配置
 */
@SuppressLint("NewApi")
public class AppConfig {
	/**
	 * Used both as the private directory name passed to getDir and as the file name inside it.
	 */
	private static final String APP_CONFIG	= "config";
	private Context mContext;
	private static AppConfig appConfig;
	
	public static final String TEMP_SP_IS_SHOW_FOUND = "temp_sp_is_show_found";
	public static final String TEMP_SP_VERSIONCODE = "temp_sp_version_code";
	public static final String TEMP_SP_LOGINED_MOBILE = "temp_sp_logined_mobile";
	public static final String TEMP_SP_LOGIN_PASSWORD = "temp_sp_login_password";
	public static final String TEMP_SP_FIRST_AUTO = "temp_sp_first_auto";
	public static final String TEMP_SP_USERINFO = "temp_sp_userinfo";
	public static final String TEMP_COMMENT_LIBRARY = "temp_comment_library";
	
	
	public static final int goLoginCode = 9892;
	/**
	 * BaseActivity.onActivityResult checks for this request code and starts goTopAction when it
	 * arrives.
	 */
	public static final int goTopCode = 1983;
	
	/** 获取Preference设置 */
    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
	
	
	/**
	 * One shared instance. The application context of the first call is kept for every later call,
	 * and contexts passed afterwards are ignored.
	 */
	public static AppConfig getAppConfig(Context context){
		if(appConfig == null){
			appConfig = new AppConfig();
			appConfig.mContext = context.getApplicationContext();
		}
		return appConfig;
	}
	
	public String get(String key){
		Properties props = get();
		// get() always returns a Properties object, empty when the file can't be read, so a
		// missing key gives null here.
		return (props!=null) ? props.getProperty(key) : null;
	}
	
	public Properties get(){
		FileInputStream fis = null;
		Properties props = new Properties();
		try{
			//读取app_config目录下的config
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			// The file does not exist before the first write, so opening it throws; the exception
			// is swallowed and an empty Properties is returned, and any failure in close below is
			// ignored as well.
			fis = new FileInputStream(dirConf.getPath() + File.separator + APP_CONFIG);
			
			
			props.load(fis);
		}catch(Exception e){
			
		}finally{
			try{
				fis.close();
			}catch(Exception e){
				
			}
		}
		return props;
	}
	private void setProps(Properties p){
		FileOutputStream fos = null;
		try{
			//把config建在(自定义)app_config的目录下
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);  
			File conf = new File(dirConf, APP_CONFIG);
			fos = new FileOutputStream(conf);
			
			// Writes every property held in p, so the file ends up holding exactly what p holds.
			p.store(fos, null);
			fos.flush();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				fos.close();
			}catch(Exception e){
			}
		}
	}
	public void set(Properties ps){
		// Read, modify, then write the whole file: the values in ps replace any existing entries
		// with the same keys, and all other entries are kept.
		Properties props = get();
		props.putAll(ps);
		setProps(props);
	}
	public void set(String key,String value){
		Properties props = get();
		props.setProperty(key, value);
		setProps(props);
	}
	public void remove(String...key){
		// Keys that are not present are ignored, but the file is rewritten even when nothing
		// changed.
		Properties props = get();
		for(String k : key)
			props.remove(k);
		setProps(props);
	}
	
	
	public static TextWatcher getTextWatcher(final Activity context,final String temlKey){
		
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every text change, so each keystroke rewrites the whole config file with
				// the field's current text.
				getAppConfig(context).set(temlKey,s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}
}
