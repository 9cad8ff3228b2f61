package com.app.sister.view;

/**
 * fragment 基类view
 * 
 * 
 */
public interface IBaseView {

	/**
	 * 加载完成
	 * 
	 * @param id 请求标识
	 */
	public void loadComplete(int id);

	/**
	 * 加载错误
	 * 
	 * @param Msg
	 * @param id 请求标识
	 */
	public void loadError(String Msg, int id);
	
	/**
	 * 取到是否是刷新状态
	 * 
	 */	
	public boolean getIsRefresh();
	
	/**
	 * 登陆状态不对，需要去登陆
	 * @param msg
	 */
	public void loginError(String msg);

}
