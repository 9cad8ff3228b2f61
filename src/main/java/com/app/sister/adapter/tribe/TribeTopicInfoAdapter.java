/*
 * Shows the topics of a tribe as rows with the author's avatar and nickname, the title, the
 * content, the comment count, a gender badge for brother authors, and an optional group header.
 * The bean decides whether a topic starts a group (isFirst) and what the header text is. This
 * adapter only shows or hides the header to match. setList replaces the topics and redraws.
 */
package com.app.sister.adapter.tribe;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.bean.tribe.TribeTopicBean;
import com.app.sister.util.UniversalImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 部落贴子的adapter
 * 
 */
public class TribeTopicInfoAdapter extends BaseAdapter {

	private List<TribeTopicBean> topicList;
	private TribeInfoActivity activity;
	/**
	 * The inflater of this adapter's own activity.
	 */
	private LayoutInflater inflater = null;

	public TribeTopicInfoAdapter(List<TribeTopicBean> list,
			TribeInfoActivity activity) {
		topicList = list;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the holder of the row being bound. Each getView call assigns it before reading it.
	 */
	TribeTopicInfoViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new TribeTopicInfoViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_tribe_tribeinfotopic, null);
			holder.imageview_photo = (ImageView) convertView
					.findViewById(R.id.circleImageView_headImg);
			holder.textview_nickname = (TextView) convertView
					.findViewById(R.id.textview_nickname);
			holder.textview_topicinfotitle = (TextView) convertView
					.findViewById(R.id.textview_topicinfotitle);
			holder.textview_content = (TextView) convertView
					.findViewById(R.id.textview_content);
			holder.textview_topiccommentcount = (TextView) convertView
					.findViewById(R.id.textview_topiccommentcount);
			holder.imageview_brother = (ImageView) convertView
					.findViewById(R.id.imageview_brother);
			holder.linear_topicday = (LinearLayout) convertView
					.findViewById(R.id.linear_topicday);
			holder.textview_topicday = (TextView) convertView
					.findViewById(R.id.textview_topicday);
			convertView.setTag(holder);
		} else {
			holder = (TribeTopicInfoViewHolder) convertView.getTag();
		}

		TribeTopicBean topicModel = topicList.get(position);

		// The avatar is reset to the default image before the async load, so a recycled row does
		// not show the previous author's picture.
		holder.imageview_photo
				.setImageResource(R.drawable.icon_user_default_head);
		holder.textview_nickname.setText(topicModel.getNickName());
		holder.textview_topicinfotitle.setText(topicModel.getTitle());
		holder.textview_content.setText(topicModel.getContent());

		// Zero comments show the grabsofa string resource. Any other count shows the bean's
		// getCommentCountDec text.
		if (topicModel.getCommentCount() == 0)
			holder.textview_topiccommentcount
					.setText(R.string.grabsofa);
		else
			holder.textview_topiccommentcount.setText(topicModel
					.getCommentCountDec());

		// 是否是兄弟，兄弟显示性别标志图片
		if (topicModel.getIsBrother() == 1) {
			holder.imageview_brother.setVisibility(View.VISIBLE);
			if (topicModel.getSex() == 1) {
				holder.imageview_brother.setImageResource(R.drawable.news_men);
			} else {
				holder.imageview_brother.setImageResource(R.drawable.news_women);
			}
		} else {
			// Hidden explicitly because a recycled row may have shown a badge for an earlier
			// topic.
			holder.imageview_brother.setVisibility(View.GONE);
		}

		// 是否是分组的第一个贴子，是则显示分组信息
		if (topicModel.getIsFirst() == 1) {
			// The group label is padded with two spaces on each side. For example, a group info of
			// "X" displays as "  X  ". Topics other than the first of a group hide the whole
			// header.
			holder.linear_topicday.setVisibility(View.VISIBLE);
			holder.textview_topicday.setText("  " + topicModel.getGroupInfo()
					+ "  ");
		} else {
			holder.linear_topicday.setVisibility(View.GONE);
		}

		// Options are rebuilt per bind, with translucent placeholders while loading and the
		// default head image for failures and empty URIs, plus a 100 ms fade-in.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(SisterApplication.getInstance().isCache)
				.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
				.showImageOnLoading(new ColorDrawable(0x22000000))
				.showImageOnFail(new ColorDrawable(0x22000000))
				.showImageForEmptyUri(new ColorDrawable(0x22000000))
				.showImageOnFail(R.drawable.icon_user_default_head)
				.showImageForEmptyUri(R.drawable.icon_user_default_head)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		// The author photo loads asynchronously into the holder's image view, with a listener that
		// adds no behaviour.
		UniversalImageHelper.getInstance().displayImage(topicModel.getPhoto(),
				holder.imageview_photo, options,
				new SimpleImageLoadingListener());

		return convertView;
	}

	/**
	 * Replaces the topic list and redraws. Later getCount and getView calls read the new list.
	 */
	public void setList(List<TribeTopicBean> list) {
		topicList = list;
		notifyDataSetChanged();
	}
}
