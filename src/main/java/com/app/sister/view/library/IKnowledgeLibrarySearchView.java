package com.app.sister.view.library;

import com.app.sister.bean.library.KnowledgeSearchTagBean;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 知识库 搜索V
 *
 */

public interface IKnowledgeLibrarySearchView extends IBaseView{
	/**
	 * 绑定搜索标签
	 * @param list
	 */
	public void bindSearchTag(List<KnowledgeSearchTagBean> list);
}
