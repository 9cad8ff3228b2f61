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
	 * @param loadstate
	 */
	public void loadComplete(int loadstate);

	/**
	 * 加载错误
	 * 
	 * @param Msg
	 * @param loadstate
	 */
	public void loadError(String Msg, int loadstate);
	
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
