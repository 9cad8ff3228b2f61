package com.app.sister.view.tribe;

import com.app.sister.bean.guimi.TribeOutDtoBean;
import com.app.sister.bean.tribe.TribeTopicBean;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 乖米详情V
 *
 */

public interface ITribeInfoView extends IBaseView{
	/**
	 * 绑定乖米详情
	 * @param tribeDto 
	 */
	public void bindTribeInfo(TribeOutDtoBean tribeDto);
	
	/**
	 * 绑定组下面的话题列表
	 * @param tribeTopicList 
	 * @param isLast 是否最后一页
	 */
	public void bindTribeTopicList(List<TribeTopicBean> tribeTopicList,boolean isLast);
	
	/**
	 * 加入组之后更新去数据
	 * @param tribeDto 
	 */
	public void addTribeSuccess(TribeOutDtoBean tribeDto);
	
	/**
	 * 取话题集合
	 * @return
	 */
	public List<TribeTopicBean> getTribeTopicList();
	
	/**
	 * 乖米详情获取首次加载pageSize
	 * @return
	 */
	public int getPageIndex();

}
