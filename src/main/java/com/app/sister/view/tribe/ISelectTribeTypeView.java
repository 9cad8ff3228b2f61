package com.app.sister.view.tribe;

import com.app.sister.bean.guimi.TribeTypeBean;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 选择部落类型V
 *
 */

public interface ISelectTribeTypeView extends IBaseView{
	/**
	 * 绑定部落类型列表
	 * @param list
	 */
	public void bindList(List<TribeTypeBean> list);
}
