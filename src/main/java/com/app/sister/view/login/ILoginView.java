/*
 * Login view contract: it supplies the mobile number and verify code that were entered, and
 * receives login-success, verify-code-success and hide-progress callbacks.
 */
package com.app.sister.view.login;

import com.app.sister.bean.user.User;
import com.app.sister.view.IBaseView;

/**
 * 
 * 登录界面view
 * 
 *
 */
public interface ILoginView extends IBaseView{
	/**
	 * 得到手机号码
	 * @return
	 */
	public String  getMobile();
	
	/**
	 * 得到验证码
	 * @return
	 */
	public String  getVerifyCod();

	
	/**
	 * 登录成功
	 */
	public void loginSuccess(User user);
	
	public void getVerifyCodSuccess();
	

	public void hideProgress();

}
