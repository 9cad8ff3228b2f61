/*
 * Renders tribe messages as rows with nickname, content, date, topic title, an extra-comment count
 * and an avatar. The read flag picks the text colours, and parentFloor picks plain content or a
 * reply prefix naming the floor. The count badge is shown only for top-level messages that have
 * comments. setList swaps in a new list and redraws every row.
 */
package com.app.sister.adapter.tribe;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.tribe.TribeMessageActivity;
import com.app.sister.bean.tribe.TribeMessageBean;
import com.app.sister.util.UniversalImageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 部落消息的adapter
 */
public class TribeMessageAdapter extends BaseAdapter {

	private List<TribeMessageBean> messageList;
	private TribeMessageActivity activity;
	/**
	 * The inflater of this adapter's own activity.
	 */
	private LayoutInflater inflater = null;

	/**
	 * Keeps the given list itself, not a copy, so changes made to it elsewhere appear after the
	 * next notifyDataSetChanged.
	 */
	public TribeMessageAdapter(List<TribeMessageBean> list,
			TribeMessageActivity activity) {
		messageList = list;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_tribe_tribemessage, null);
			holder.circleImageView_headImg = (ImageView) convertView
					.findViewById(R.id.circleImageView_headImg);
			holder.textview_message_nickname = (TextView) convertView
					.findViewById(R.id.textview_message_nickname);
			holder.textview_message_comment = (TextView) convertView
					.findViewById(R.id.textview_message_comment);
			holder.textview_message_createddate = (TextView) convertView
					.findViewById(R.id.textview_message_createddate);
			holder.textview_message_commentcount = (TextView) convertView
					.findViewById(R.id.textview_message_commentcount);
			holder.textview_message_topictitle = (TextView) convertView
			        .findViewById(R.id.textview_message_topictitle);
			holder.textview_message_morecomment = (TextView) convertView
					.findViewById(R.id.textview_message_morecomment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TribeMessageBean tribeMessageModel = messageList.get(position);
		holder.textview_message_nickname.setText(tribeMessageModel
				.getNickName());
		// 是否已经阅读过，阅读过与未阅读过使用不同颜色
		if (tribeMessageModel.getIsRead() == 1) {
			// Read messages use the muted arrow colour for both content and count. Unread ones use
			// the normal font colour for content and a separate colour for the count. Both
			// branches set both views, because rows are recycled.
			holder.textview_message_comment
					.setTextColor(activity.getResources().getColorStateList(
							R.color.tribe_tribeinfo_rightarrow));
			holder.textview_message_commentcount
					.setTextColor(activity.getResources().getColorStateList(
							R.color.tribe_tribeinfo_rightarrow));
			holder.textview_message_comment.setText(tribeMessageModel.getContent());
		} else {
			holder.textview_message_comment
					.setTextColor(activity.getResources().getColorStateList(
							R.color.font_color));
			holder.textview_message_commentcount
					.setTextColor(activity
							.getResources()
							.getColorStateList(
									R.color.tribe_tribemessage_commentcount));
		}

		// 是否是在回复贴子
		if (tribeMessageModel.getParentFloor() == -1) {
			// A parentFloor of -1 shows the content alone. Otherwise the content is prefixed with
			// the floor. For example, parentFloor 5 gives "回复5楼：" plus the content. When unread,
			// that prefix is wrapped in a font colour tag. Html.fromHtml parses the whole string,
			// so markup inside the content is interpreted too.
			holder.textview_message_comment.setText(tribeMessageModel
					.getContent());
		} else {
			// 是否已经阅读过，阅读过使用其他颜色
			if (tribeMessageModel.getIsRead() == 1) {
				holder.textview_message_comment.setText(Html
						.fromHtml("回复" + tribeMessageModel.getParentFloor()
								+ "楼：" + tribeMessageModel.getContent()));
			
			} else {
				holder.textview_message_comment
						.setText(Html
								.fromHtml("<font color='#8ACEFF'>回复"
										+ tribeMessageModel.getParentFloor()
										+ "楼：</font>"
										+ tribeMessageModel.getContent()));
			}

		}

		// The "more comments" label and count show only when the count is above 0 and parentFloor
		// is 0 or less. For example, count 3 with parentFloor -1 shows "+3", while the same count
		// with parentFloor 2 hides both views.
		if (tribeMessageModel.getCommentCount() > 0
				&& tribeMessageModel.getParentFloor() <= 0) {
			holder.textview_message_morecomment.setVisibility(View.VISIBLE);
			holder.textview_message_commentcount.setVisibility(View.VISIBLE);
		} else {
			holder.textview_message_morecomment.setVisibility(View.GONE);
			holder.textview_message_commentcount.setVisibility(View.GONE);
		}

		holder.textview_message_createddate.setText(tribeMessageModel
				.getDateFormat());
		// The count text is set even when the view is hidden, so it is already current if a later
		// bind shows it.
		holder.textview_message_commentcount.setText("+"
				+ String.valueOf(tribeMessageModel.getCommentCount()));
		holder.textview_message_topictitle.setText(tribeMessageModel.getTitle());

		// A new options object is built on every bind. Loading, failure and empty-URI placeholders
		// are all set, with a 100 ms fade-in.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(SisterApplication.getInstance().isCache)
				.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
				.showImageOnFail(R.drawable.icon_user_default_head)
				.showImageForEmptyUri(R.drawable.icon_user_default_head)
				.showImageOnLoading(new ColorDrawable(0x22000000))
				.showImageOnFail(new ColorDrawable(0x22000000))
				.showImageForEmptyUri(new ColorDrawable(0x22000000))
				.displayer(new FadeInBitmapDisplayer(100)).build();
		// The avatar loads asynchronously with a listener that does nothing extra.
		UniversalImageHelper.getInstance().displayImage(
				tribeMessageModel.getPhoto(), holder.circleImageView_headImg,
				options, new SimpleImageLoadingListener());

		return convertView;
	}

	/**
	 * Replaces the list and redraws. getCount and getView read the new list from then on.
	 */
	public void setList(List<TribeMessageBean> list) {
		messageList = list;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public ImageView circleImageView_headImg;
		public TextView textview_message_nickname;
		public TextView textview_message_comment;
		public TextView textview_message_createddate;
		public TextView textview_message_commentcount;
		public TextView textview_message_morecomment;
		public TextView textview_message_topictitle;
	}
}
