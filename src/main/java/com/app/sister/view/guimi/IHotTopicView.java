package com.app.sister.view.guimi;

import com.app.sister.bean.guimi.HotTopicBean;
import com.app.sister.bean.tribe.AppUserTopicLabelBean;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 热门话题V
 *
 */

public interface IHotTopicView extends IBaseView{
	/***
	 * 绑定热门话题
	 * @param topicList 
	 * @param isLast 是否最后一页
	 */
	public void bindHotTopic(List<HotTopicBean> topicList,boolean isLast);
	
	/**
	 * 绑定标签数据
	 * @param tagList
	 */
	public void bindHotTag(List<AppUserTopicLabelBean> tagList);
	/**
	 * 取得集合
	 * @return
	 */
	public List<HotTopicBean> getHotTopicList();	
	/**
	 * 取到是否是刷新状态
	 * 
	 */	
	public boolean getIsRefresh();
}
