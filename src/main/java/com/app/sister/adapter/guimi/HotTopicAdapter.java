/*
 * Binds hot topics to list rows, each showing a title, group info, a comment count, a tribe name
 * and logo, and a top image. Each row has two tap areas. The topic area opens TopicInfoActivity
 * with the topic id under "id". The tribe area opens TribeInfoActivity with the tribe id under
 * "TribeID". Both listeners read the bean from the tapped view's tag, which is reset on every
 * bind, so a recycled row always opens the item it currently shows.
 */
package com.app.sister.adapter.guimi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.TopicInfoActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.bean.guimi.HotTopicBean;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class HotTopicAdapter extends BaseAdapter {
	Context activity;
	private LayoutInflater inflater = null;

	List<HotTopicBean> hotTopicList;

	public HotTopicAdapter(List<HotTopicBean> hotTopicList, Context activity) {
		this.activity = activity;
		this.hotTopicList = hotTopicList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return hotTopicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the HotTopicBean itself.
		return hotTopicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView through the ViewHolder tag when possible, inflating
	 * adapter_topic_hottopic only for new rows.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View newView = convertView;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			newView = inflater
					.inflate(R.layout.adapter_topic_hottopic, null);
			holder.textview_title = (TextView) newView
					.findViewById(R.id.textview_title);
			holder.textview_date = (TextView) newView
					.findViewById(R.id.textview_date);
			holder.imageview_topicimage = (ImageView) newView
					.findViewById(R.id.imageview_topicimage);
			holder.imageview_tribephoto = (RoundAngleImageView) newView
					.findViewById(R.id.imageview_tribephoto);
			holder.textview_tribename = (TextView) newView
					.findViewById(R.id.textview_tribename);
			holder.textview_commentcount = (TextView) newView
					.findViewById(R.id.textview_commentcount);

			holder.linearlayout_topic = (LinearLayout) newView
					.findViewById(R.id.linearlayout_topic);
			holder.linearlayout_tribe = (LinearLayout) newView
					.findViewById(R.id.linearlayout_tribe);

			holder.view_linebottom = newView
					.findViewById(R.id.view_linebottom);
			newView.setTag(holder);
		}
		else {
			holder = (ViewHolder) newView.getTag();
		}
		final HotTopicBean topicModel = hotTopicList.get(position);

		holder.textview_title.setText(topicModel.getTitle());

		// The empty text is overwritten by the tribe name below, so the name that ends up
		// displayed is always getTribeName.
		holder.textview_tribename.setText("");
		holder.textview_commentcount
				.setText(topicModel.getCommentCountDec());
		holder.textview_tribename.setText(topicModel.getTribeName());
		holder.textview_date.setText(topicModel.getGroupInfo());
        // Built on every bind from the current cache flags; both the tribe logo and the topic
        // image fall back to hot_topic_default when the URL is missing or loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(SisterApplication.getInstance().isCache)
                .cacheInMemory(SisterApplication.getInstance().isCacheRAM)
                .showImageOnFail( R.drawable.hot_topic_default)
                .showImageForEmptyUri(R.drawable.hot_topic_default)
                .build();

		UniversalImageHelper.getInstance().displayImage(topicModel.getTribeLogo(), holder.imageview_tribephoto, options, new SimpleImageLoadingListener());
        UniversalImageHelper.getInstance().displayImage(topicModel.getTopImgPath(), holder.imageview_topicimage, options, new SimpleImageLoadingListener());

		// Only the final row hides its bottom divider; with 4 topics, position 3 hides it and
		// positions 0 to 2 show it. Both branches set visibility so recycled rows stay correct.
		if (position == hotTopicList.size() - 1) {
			holder.view_linebottom.setVisibility(View.GONE);
		}
		else {
			holder.view_linebottom.setVisibility(View.VISIBLE);
		}

		// The bean is stored on the view so the listener below does not depend on the position
		// captured at bind time.
		holder.linearlayout_topic.setTag(topicModel);
		holder.linearlayout_topic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HotTopicBean itemTopic = (HotTopicBean) v.getTag();
				ActivityUtil.startActivity(activity,
						TopicInfoActivity.class, "id",
						itemTopic.getTopicID());
			}
		});

		// Same tag-then-read pattern as the topic area, but it navigates by tribe id instead of
		// topic id.
		holder.linearlayout_tribe.setTag(topicModel);
		holder.linearlayout_tribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HotTopicBean itemTopic = (HotTopicBean) v.getTag();
				ActivityUtil.startActivity(activity,
						TribeInfoActivity.class, "TribeID",
						itemTopic.getTribeID());
			}
		});

		return newView;
	}
	
	static class ViewHolder {
		TextView textview_title, textview_date, textview_tribename,
				textview_commentcount;
		View view_linebottom;
		LinearLayout linearlayout_topic, linearlayout_tribe;
		ImageView imageview_topicimage;
		RoundAngleImageView imageview_tribephoto;
	}
}
