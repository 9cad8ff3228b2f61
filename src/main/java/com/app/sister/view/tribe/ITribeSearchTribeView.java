package com.app.sister.view.tribe;

import com.app.sister.bean.guimi.TribeOutDtoBean;
import com.app.sister.bean.guimi.TribeTypeBean;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 目前搜索乖米列表v
 *
 */

public interface ITribeSearchTribeView extends IBaseView{
	/**
	 * 绑定搜索出的乖米列表
	 * @param tribeList 
	 * @param isLast 是否最后一页
	 */
	public void bindTribe(List<TribeOutDtoBean> tribeList,boolean isLast);
	
	
	/**
	 * 绑定乖米类型列表
	 * @param typeList
	 */
	public void bindType(List<TribeTypeBean> typeList);
	
	
	/**
	 * 获取乖米集合数据
	 * @return
	 */
	public List<TribeOutDtoBean> getTribeList();
	
	/**
	 * 获取首次加载pageSize
	 * @return
	 */
	public int getPageIndex();
}
