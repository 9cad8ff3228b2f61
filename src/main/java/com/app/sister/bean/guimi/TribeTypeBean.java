/*
 * A tribe category with ID and name, plus IsSelect, a flag set only on the client where 1 marks
 * the chosen category.
 */
package com.app.sister.bean.guimi;

/**
 * 部落类型
 */
public class TribeTypeBean {
	private String CategoryID;
	private String Name;
	private int IsSelect;// 客户端的选中标志 1选中

	public String getCategoryID() {
		return CategoryID;
	}

	public String getName() {
		return Name;
	}

	public int getIsSelect() {
		return IsSelect;
	}

	public void setIsSelect(int isSelect) {
		IsSelect = isSelect;
	}
}
