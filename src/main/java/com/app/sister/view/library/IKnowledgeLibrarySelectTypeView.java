package com.app.sister.view.library;

import com.app.sister.bean.library.JsonTopic;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 知识库 选择主题V
 *
 */

public interface IKnowledgeLibrarySelectTypeView extends IBaseView{
	/**
	 * 绑定主题列表
	 * @param listTopic
	 */
	public void bindList(List<JsonTopic> listTopic);
}
