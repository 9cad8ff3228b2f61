/*
 * Binds reviews received by a senior to rows showing the reviewer's avatar, name, time, a
 * read-only star rating and the review text. Rows are recycled through a ViewHolder kept in the
 * view tag. Each bind resets the avatar to the default head, then asks Universal Image Loader for
 * the reviewer's photo using options built on the spot.
 */
package com.app.sister.adapter.guimi;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.bean.guimi.AssessBean;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.StarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 师兄收到的评价列表
 */
public class AssessAdapter extends BaseAdapter {

	/**
	 * Held by reference and must not be null, since getCount calls size() on it.
	 */
	private List<AssessBean> assessList;
	private LayoutInflater inflater = null;

	public AssessAdapter(List<AssessBean> assessList, Activity activity) {
		this.assessList = assessList;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return assessList.size();
	}

	@Override
	public Object getItem(int position) {
		return assessList.get(position);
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
			convertView = inflater.inflate(R.layout.adapter_guimi_assess_item, null);
			holder.imageview_photo = (ImageView) convertView.findViewById(R.id.imageview_assess_photo);
			holder.textview_name = (TextView) convertView.findViewById(R.id.textview_assess_name);
			holder.textview_time = (TextView) convertView.findViewById(R.id.textview_assess_time);
			holder.r_assess = (StarView) convertView.findViewById(R.id.starview_assess_level);
			holder.textview_content = (TextView) convertView.findViewById(R.id.textview_assess_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AssessBean assess = assessList.get(position);
		// Reset first because a recycled row still holds the previous reviewer's photo.
		holder.imageview_photo.setImageResource(R.drawable.icon_user_default_head);
		holder.textview_name.setText(assess.getNickName());
		holder.textview_time.setText(assess.getCreatedDate());
		holder.textview_content.setText(assess.getContent());
		// 只显示星级，不能修改
		holder.r_assess.setChange(false);
		holder.r_assess.setValue(assess.getLevel());

		// Options are rebuilt on every bind and read the application's disk and memory cache
		// switches each time, so a change to those flags applies from the next row. A translucent
		// black drawable shows while loading, a failed or empty photo falls back to the default
		// head, and loaded images fade in over 100 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(SisterApplication.getInstance().isCache)
				.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
				.showImageOnLoading(new ColorDrawable(0x22000000))
				.showImageOnFail(R.drawable.icon_user_default_head)
				.showImageForEmptyUri(R.drawable.icon_user_default_head)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		UniversalImageHelper.getInstance().displayImage(assess.getPhoto(), holder.imageview_photo, options, new SimpleImageLoadingListener());

		return convertView;
	}

	private static class ViewHolder {
		ImageView imageview_photo;// 评价人头像
		TextView textview_name;// 评价人昵称
		TextView textview_time;// 评价时间
		StarView r_assess;// 星级
		TextView textview_content;// 评价内容
	}
}
