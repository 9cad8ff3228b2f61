package com.app.sister.view.library;

import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 搜索结果v
 *
 */

public interface IKnowledgeLibrarySearchResultView extends IBaseView{
	/**
	 * 绑定知识库列表数据
	 * @param knowledgeList 
	 * @param isLast 是否最后一页
	 */
	public void bindKnowledgeList(List<KnowledgeListDto> knowledgeList,boolean isLast);
	
	/**
	 * 取得集合
	 * @return
	 */
	public List<KnowledgeListDto> getKnowledgeList();

}
