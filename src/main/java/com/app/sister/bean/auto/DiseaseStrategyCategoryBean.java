/*
 * A disease strategy category with ID and name, plus a selection flag that only the client
 * changes, where 1 marks the chosen category.
 */
package com.app.sister.bean.auto;

/**
 * 疾病攻略分类
 */
public class DiseaseStrategyCategoryBean {
	private String CategoryID;
	private String CategoryName;
	private int IsSelected;// 客户端的选中标志 1选中

	public String getCategoryID() {
		return CategoryID;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public int getIsSelected() {
		return IsSelected;
	}

	public void setIsSelected(int isSelected) {
		IsSelected = isSelected;
	}
}
