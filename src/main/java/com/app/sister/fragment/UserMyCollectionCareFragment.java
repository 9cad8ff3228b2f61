package com.app.sister.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.library.KnowledgeDetailActivity;
import com.app.sister.adapter.user.MyTopicCareAdapter;
import com.app.sister.bean.user.JsonPersonCare;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 我的收藏--关心的话题和健康学院 */
public class UserMyCollectionCareFragment extends UserMyCollectionListFragment<JsonPersonCare> {

	public UserMyCollectionCareFragment() {
		super(411, 412, new TypeToken<List<JsonPersonCare>>() {
		});
	}

	@Override
	protected BaseAdapter createAdapter(List<JsonPersonCare> list) {
		return new MyTopicCareAdapter(activity, list);
	}

	@Override
	protected void load() {
		NetWorkCommon.UserCenterCommon.findPersonCare(this);
	}

	@Override
	protected void delete(JsonPersonCare care) {
		NetWorkCommon.UserCenterCommon.deletePersonCare(care.getCollectionID(), this);
	}

	@Override
	protected void open(JsonPersonCare care) {
		int collectionType = care.getCollectionType();
		if ("1".equals(care.getIsDeleted())) {
			ToastUtil.showShotToast(collectionType == 1 ? "该健康学院已被删除" : "该话题已被删除");
		} else if (collectionType == 0) {
			ActivityUtil.startActivity(activity, TopicInfoActivity.class, "id", care.getRelationID());
		} else if (collectionType == 1) {
			Bundle bundle = new Bundle();
			bundle.putString("KnowledgeID", care.getRelationID());
			ActivityUtil.jumpToPage(activity, KnowledgeDetailActivity.class, bundle);
		}
	}
}
