package com.app.sister.view.auto;

import com.app.sister.bean.guimi.GuimiTopImageBean;
import com.app.sister.bean.system.MenuModel;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 自诊首页V
 *
 */

public interface IAutoView extends IBaseView{
	/**
	 * 绑定菜单列表
	 * @param menuList
	 */
	public void setMenuList(List<MenuModel> menuList);

	/**
	 * 绑定顶部广告
	 * @param topImageList
	 */
	public void setTopImage(List<GuimiTopImageBean> topImageList);
}
