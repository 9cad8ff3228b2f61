package com.app.sister.fragment;

import android.widget.BaseAdapter;

import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.adapter.user.MyTopicSponsorAdapter;
import com.app.sister.bean.guimi.TopicBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** 我的收藏--发起的话题 */
public class UserMyCollectionSponsorFragment extends UserMyCollectionListFragment<TopicBean> {

	public UserMyCollectionSponsorFragment() {
		super(407, 408, new TypeToken<List<TopicBean>>() {
		});
	}

	@Override
	protected BaseAdapter createAdapter(List<TopicBean> list) {
		return new MyTopicSponsorAdapter(activity, list);
	}

	@Override
	protected void load() {
		NetWorkCommon.UserCenterCommon.findPersonTopic(this);
	}

	@Override
	protected void delete(TopicBean topic) {
		NetWorkCommon.UserCenterCommon.deletePersonTopic(topic.getTopicID(), this);
	}

	@Override
	protected void open(TopicBean topic) {
		if (topic.getIsDeleted() == 1) {
			ToastUtil.showShotToast("该话题已被删除");
		} else {
			ActivityUtil.startActivity(activity, TopicInfoActivity.class, "id", topic.getTopicID());
		}
	}
}
