/*
 * A single knowledge search tag, held as text.
 */
package com.app.sister.bean.library;

/**
 * 知识搜索标签
 */
public class KnowledgeSearchTagBean {
	private String Tag;

	public String getTag() {
		return Tag;
	}
}
