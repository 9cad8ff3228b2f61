/*
 * Restores a saved login when the app starts. It reads the stored user JSON, marks the application
 * as logged in with that user, and asks the server to log in again by user id. The reply comes
 * back through httpResponse. There it either goes on to the shared login handling or undoes the
 * login and logs out of chat. userLogin must run first, because the reply handler uses the context
 * it stores.
 */
package com.app.sister.common;

import android.content.Context;

import com.app.sister.AppConfig;
import com.app.sister.SisterApplication;
import com.app.sister.bean.user.User;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.StringUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

public class SisterNetwork implements HttpResponseListener {
	
	private Context initContext;
	
	/**
	 * Replies to this request also reach httpResponse but fall into the default branch and are
	 * ignored.
	 */
	public void setJPushIsOnLine(int isLogin,String jpushID){
		NetWorkCommon.UsersCommon.setJPushIsOnLine(isLogin, jpushID, this);
	}
	
	public void userLogin(Context mContext){
		initContext=mContext;
		String userJSON=AppConfig.getAppConfig(mContext).get("temp_sp_userinfo");
		
		// With no stored user JSON nothing happens: no request is sent and the login state stays
		// as it was.
		if(!StringUtils.isEmpty(userJSON)){
			User userInfo=JsonUtil.json2Entity(userJSON, User.class);
			// Login state is set before the server confirms it; the failure branch in httpResponse
			// reverts both fields.
			SisterApplication.getInstance().isLogin=true;
			SisterApplication.getInstance().currUser=userInfo;
			NetWorkCommon.UserCenterCommon.UserLoginByUserID(this);
		} 
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.USER_APPAUTO_LOGIN:
			if (code == HttpParam.RESPON_SUCCESS) {
				SisterCommon.UserCommon.UserLoginCommon(initContext,data);
			} else {
				// Stored login is no longer valid: forget it and log out of chat
				SisterApplication.getInstance().isLogin=false;
				SisterApplication.getInstance().currUser=null;
				AppConfig.getAppConfig(initContext).set("temp_sp_userinfo", "");
				// All logout callbacks are empty, so the result of the chat logout is ignored.
				EMChatManager.getInstance().logout(new EMCallBack() {
					public void onSuccess() {}
					public void onProgress(int progress, String status) {}
					public void onError(int errorCode, String errorMessage) {}
				});
			}
			break;
		default:
			break;
		}

	}
}
