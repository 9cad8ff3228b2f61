/*
 * Data for the "my tribes" home page: tribes the user has joined and recommended tribes, both as
 * TribeOutDtoBean lists.
 */
package com.app.sister.bean.tribe;

import com.app.sister.bean.guimi.TribeOutDtoBean;
import java.util.List;

/**
 * 我的部落首页
 */
public class MyTribeIndexBean {
	private List<TribeOutDtoBean> MyTribeList;// 我加入的部落
	private List<TribeOutDtoBean> RecommendTribeList;// 推荐部落

	public List<TribeOutDtoBean> getMyTribeList() {
		return MyTribeList;
	}

	public List<TribeOutDtoBean> getRecommendTribeList() {
		return RecommendTribeList;
	}
}
