package com.app.sister.view.guimi;

import com.app.sister.bean.guimi.BrotherBean;
import com.app.sister.view.IBaseView;

/**
 * 查看乖米详情接口V
 *
 */

public interface IBrotherInfoView extends IBaseView{
	/**
	 * 绑定数据
	 * @param brotherBean
	 */
	public void bindInfo(BrotherBean brotherBean);
}
