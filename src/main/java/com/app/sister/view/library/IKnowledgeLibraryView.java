package com.app.sister.view.library;

import com.app.sister.bean.library.KnowledgeListDto;
import com.app.sister.bean.library.KnowledgeSearchOutDtoBean;
import com.app.sister.view.IBaseView;

import java.util.List;

/**
 * 知识库V
 *
 */

public interface IKnowledgeLibraryView extends IBaseView{
	/**
	 * 绑定知识库列表数据
	 * @param knowledgeList 
	 * @param isLast 是否最后一页
	 */
	public void bindLibrary(List<KnowledgeListDto> knowledgeList,boolean isLast);
	
	/**
	 * 取得集合
	 * @return
	 */
	public List<KnowledgeListDto> getKnowledgeList();
	
	/**
	 * 取到是否是刷新状态
	 * 
	 */	
	public boolean getIsRefresh();
	
	
	/**
	 * 自己实现
	 * @return
	 */
	public KnowledgeSearchOutDtoBean getKnowledgeSearchOutDtoModel();
	
	/**
	 * 知识库获取首次加载pageSize
	 * @return
	 */
	public int getPageIndex();
	
	
	/**
	 * 首次下载数据
	 */
	public void setFirstPostDate(String postData);
	
	
	
	/**
	 * 不加载数据
	 */
	public void  notLoadData();
	
}
