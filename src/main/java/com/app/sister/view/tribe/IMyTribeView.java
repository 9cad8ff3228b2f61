package com.app.sister.view.tribe;

import com.app.sister.bean.guimi.GuimiTopImageBean;
import com.app.sister.bean.tribe.MyTribeIndexBean;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 我的部落V
 *
 */

public interface IMyTribeView extends IBaseView{
	/**
	 * 绑定我的部落和推荐部落
	 * @param model
	 */
	public void bindMyTribeIndex(MyTribeIndexBean model);

	/**
	 * 绑定横幅广告
	 * @param topImageList
	 */
	public void bindBanners(List<GuimiTopImageBean> topImageList);

	/**
	 * 登陆状态不对（加入、取消关注时）
	 * @param message
	 */
	public void errorLogin(String message);
}
