/*
 * One page of knowledge list items together with LastDate, the date text returned with that page.
 */
package com.app.sister.bean.library;

import java.util.List;

/**
 * 知识库首页分页数据
 */
public class KnowledgeSearchOutDtoBean {
	private List<KnowledgeListDto> DataList;
	private String LastDate;

	public List<KnowledgeListDto> getDataList() {
		return DataList;
	}

	public String getLastDate() {
		return LastDate;
	}
}
