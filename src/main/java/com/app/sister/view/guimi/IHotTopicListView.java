package com.app.sister.view.guimi;

import com.app.sister.bean.guimi.HotTopicBean;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * Hot topic list view; unlike IHotTopicView it binds no tag data.
 */
public interface IHotTopicListView extends IBaseView{
	/**
	 * 绑定热门话题
	 * @param topicList 
	 * @param isRefresh 是否从新设置数据
	 */
	public void bindList(List<HotTopicBean> topicList,boolean isRefresh);

	/**
	 * 取得集合
	 * @return
	 */
	public List<HotTopicBean> getHotTopicList();
}
