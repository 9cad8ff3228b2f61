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
	 * @param isLast 是否最后一页
	 */
	public void bindList(List<HotTopicBean> topicList,boolean isLast);

	/**
	 * 取得集合
	 * @return
	 */
	public List<HotTopicBean> getHotTopicList();
}
