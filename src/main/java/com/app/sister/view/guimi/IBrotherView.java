package com.app.sister.view.guimi;

import com.app.sister.bean.guimi.BrotherBean;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 交乖米主界面view
 * 
 * 
 */
public interface IBrotherView extends IBaseView{

	/**
	 * 绑定显示数据
	 * @param brotherList
	 * @param isLast 是否最后一页
	 */
	public void bindList(List<BrotherBean>brotherList,boolean isLast);
	/**
	 * 得到数据
	 * @return
	 */
	public List<BrotherBean> getList();
	
	/**
	 * 取到是否是刷新状态
	 * @return
	 */	
	public boolean getIsRefresh();
}
