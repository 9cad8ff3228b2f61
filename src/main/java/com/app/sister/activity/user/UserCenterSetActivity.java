/*
 * Settings screen whose rows open the about, contact, feedback, agreement and acknowledgement
 * screens, run a version check or log out. initView wires each row and the logout button to
 * onClick on this activity, and initData shows the running version. The version check answers
 * through httpResponse, which compares the server's version number with the installed code and
 * offers an update dialog only when the server's is higher. Logging out clears local login state
 * and push and chat registration, then returns the home tabs to the first tab.
 */
package com.app.sister.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.HomeActivity;
import com.app.sister.activity.login.PrivateRolesActivity;
import com.app.sister.bean.user.JsonVersion;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.common.SisterNetwork;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

public class UserCenterSetActivity extends BaseActivity implements View.OnClickListener, HttpResponseListener{
	
	/**
	 * The activity itself, used as click listener and as context for helpers.
	 */
	private UserCenterSetActivity mContext;
	
	private RelativeLayout relativeLayout_aboutsister; //关于姐姐们
	private RelativeLayout relativeLayout_contactus; //联系我们
	private RelativeLayout relativeLayout_versionupdate; //版本更新
	private RelativeLayout relativeLayout_userroles; //管家协议
	private RelativeLayout relativeLayout_acknowledgements;  //鸣谢
	private RelativeLayout relativeLayout_problemreflect;  //问题反馈
	
	private TextView textView_version;
	
	private Button button_userabout_logout;

	public String LOGTAG = UserCenterSetActivity.class.getSimpleName();

	@Override
	protected void initView() {
		
		mContext = this;

		initTitleView();
		
		this.addContent(R.layout.activity_user_aboutus);
		
		this.button_userabout_logout = (Button) findViewById(R.id.button_userabout_logout);
		this.relativeLayout_aboutsister = (RelativeLayout) findViewById(R.id.relativeLayout_aboutsister);
		this.relativeLayout_contactus = (RelativeLayout) findViewById(R.id.relativeLayout_contactus);
		
		this.relativeLayout_problemreflect = (RelativeLayout)findViewById(R.id.relativeLayout_problemreflect);
		
		this.relativeLayout_versionupdate = (RelativeLayout) findViewById(R.id.relativeLayout_versionupdate);
		this.relativeLayout_userroles = (RelativeLayout) findViewById(R.id.relativeLayout_userroles);
		this.relativeLayout_acknowledgements = (RelativeLayout)findViewById(R.id.relativeLayout_acknowledgements);
		
		this.textView_version = (TextView)findViewById(R.id.textView_version);
		
		this.relativeLayout_aboutsister.setOnClickListener(mContext);
		this.relativeLayout_contactus.setOnClickListener(mContext);
		this.relativeLayout_problemreflect.setOnClickListener(mContext);
		this.relativeLayout_versionupdate.setOnClickListener(mContext);
		this.relativeLayout_userroles.setOnClickListener(mContext);
		this.relativeLayout_acknowledgements.setOnClickListener(mContext);
		
		
		this.button_userabout_logout.setOnClickListener(mContext);
		
	}
	
	@Override
	protected void initData() {
		
		String version_name = SisterApplication.getInstance().engine_version_name;
		
		// Shown with a "v" prefix, so version name 1.2 displays as v1.2.
		this.textView_version.setText("v"+version_name);
		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
	}
	
	/**
	 * 初始化标题
	 */
	public void initTitleView() {
		
		this.setTitleText(R.string.action_bar_title_user_set);
		setLeftDefault();
		this.setRight2Miss();
	}
	
	/**
	 * Clears the stored user info and in-memory login fields first, then detaches this device: the
	 * push alias becomes a fresh random GUID, and setJPushIsOnLine is sent 0 with this device's
	 * registration id. The chat logout callback ignores every outcome, so the screen closes
	 * without waiting for it.
	 */
	private void opt_logout(){

		AppConfig.getAppConfig(mContext).set("temp_sp_userinfo", "");
		SisterApplication.getInstance().isLogin = false;
		SisterApplication.getInstance().currUser = null;
		
		LogUtil.i(LOGTAG, "用户注销登录");
		
		// 用新的随机别名替换当前JPush别名
		SisterCommon.JPushCommon.setJPushAlias(SisterCommon.GUID.generateGUID(), mContext);
		
        SisterNetwork network = new SisterNetwork();
        network.setJPushIsOnLine(0, JPushInterface.getRegistrationID(this));
		EMChatManager.getInstance().logout(new EMCallBack() {
			
			@Override
			public void onSuccess() {
			}
			
			@Override
			public void onProgress(int progress, String status) {
			}
			
			@Override
			public void onError(int code, String message) {
			}
		});
		// Selects the first tab on the static HomeActivity tab host before this screen finishes.
		HomeActivity.tabHost.setCurrentTab(0);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Every row and the logout button use this activity as listener; ids not listed are
		// ignored.
		switch (v.getId()) {
		case R.id.button_userabout_logout: // 注销登录
			opt_logout();
			break;
		case R.id.relativeLayout_versionupdate: // 版本更新
			
			// The reply is handled in httpResponse under USER_CENTER_CHECK_VERSION.
			NetWorkCommon.UserCenterCommon.checkVersion(this);
			break;
		case R.id.relativeLayout_problemreflect:
			
			ActivityUtil.startActivity(mContext, UserProblemReflectActivity.class);
			
			break;
		case R.id.relativeLayout_userroles: // 管家协议
			ActivityUtil.startActivity(mContext, PrivateRolesActivity.class);
			break;
		case R.id.relativeLayout_contactus: // 联系我们
			ActivityUtil.startActivity(mContext, UserContactUsActivity.class);
			break;
		case R.id.relativeLayout_aboutsister: // 关于姐姐们
			ActivityUtil.startActivity(mContext, UserAboutSisterActivity.class);
			break;
		case R.id.relativeLayout_acknowledgements: // 鸣谢
			ActivityUtil.startActivity(mContext, UserAcknowledgements.class);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		
		// Only the version check reply is handled; any other id is ignored.
		switch (id) {
			case HttpParam.ID.USER_CENTER_CHECK_VERSION: {	//版本更新
				if (code == HttpParam.RESPON_SUCCESS) {
					
					 JsonVersion version = JsonUtil.json2Entity(data, JsonVersion.class);
					 opt_check_update(version);
				}else{
					// RESPON_BAD_ID leads to the login dialog with the server message; any other
					// failure is only shown as a toast.
					if(code == HttpParam.RESPON_BAD_ID){
						LogUtil.i(LOGTAG, message);
						DialogUtil.showLoginDialog(mContext, message);
						
					}else{
						ToastUtil.showShotToast(message);
					}
				}
				break;
			}
		}
		
	}
	
	/**
	 * Integer.parseInt needs versionNo to be a plain decimal string. Example: server "12" against
	 * installed code 11 opens the update dialog, while an equal or lower number shows the
	 * up-to-date toast.
	 */
	private void opt_check_update(JsonVersion version){
		
		int server_versionCode = Integer.parseInt(version.getVersionNo());
		int curr_versionCode = SisterApplication.getInstance().engine_version_code;
		
		if(server_versionCode > curr_versionCode){
			DialogUtil.showUpdateDialog(mContext, version);
		}else{
			
			ToastUtil.showShotToast("当前已经是最新版本！");
		}
		
	}

}
