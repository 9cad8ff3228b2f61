/*
 * One menu setting for the self-diagnosis page, a key and value pair that can be both read and
 * set.
 */
package com.app.sister.bean.system;

/**
 * 自诊页菜单配置
 */
public class MenuModel {
	private String AttrKey;
	private String AttrValue;

	public String getAttrKey() {
		return AttrKey;
	}

	public void setAttrKey(String attrKey) {
		AttrKey = attrKey;
	}

	public String getAttrValue() {
		return AttrValue;
	}

	public void setAttrValue(String attrValue) {
		AttrValue = attrValue;
	}
}
