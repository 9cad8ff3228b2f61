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
	 * @param isRefresh 是否从新设置数据
	 */
	public void bindKnowledgeList(List<KnowledgeListDto> knowledgeList,boolean isRefresh);
	
	/**
	 * 取得集合
	 * @return
	 */
	public List<KnowledgeListDto> getKnowledgeList();

}
