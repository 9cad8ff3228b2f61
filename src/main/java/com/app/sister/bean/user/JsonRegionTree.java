/*
 * A region node in a tree: provinces at level "1" hold their cities, level "2", in Childrens,
 * which uses this same type recursively.
 */
package com.app.sister.bean.user;

import java.util.List;

/**
 * 地区树节点
 */
public class JsonRegionTree {
	private String RegionID;
	private String RegionName;
	private String RegionLevel;// "1"省 "2"市
	private List<JsonRegionTree> Childrens;// 下级地区

	public String getRegionID() {
		return RegionID;
	}

	public String getRegionName() {
		return RegionName;
	}

	public String getRegionLevel() {
		return RegionLevel;
	}

	public List<JsonRegionTree> getChildrens() {
		return Childrens;
	}
}
