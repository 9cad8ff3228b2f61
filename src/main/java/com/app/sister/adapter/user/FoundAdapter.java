/*
 * Fills the rows of the user center's found-apps list with each entry's name, description and
 * icon. getView reuses rows through a ViewHolder. It hands the icon URL to the shared image
 * helper, which loads it asynchronously into the rounded image view using options built for that
 * row.
 */
package com.app.sister.adapter.user;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.user.UserCenterFoundActivity;
import com.app.sister.bean.user.FoundModel;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.RoundAngleImageView;
import com.app.sister.view.StarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class FoundAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so changes the caller makes to the list appear once the list view is
	 * refreshed.
	 */
	UserCenterFoundActivity activity;
	List<FoundModel> list;
	LayoutInflater inflater;

	public FoundAdapter(List<FoundModel> list,
			UserCenterFoundActivity activity) {
		super();
		this.list = list;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			// Inflating with a null parent means layout parameters declared on the row's root
			// element are not applied.
			convertView = inflater.inflate(R.layout.adapter_user_found, null);
			holder.imageview_app_photo = (RoundAngleImageView) convertView
					.findViewById(R.id.imageview_app_photo);
			holder.textview_name = (TextView) convertView
					.findViewById(R.id.textview_name);
			holder.textview_content = (TextView) convertView
					.findViewById(R.id.textview_content);
			holder.r_assess = (StarView) convertView
					.findViewById(R.id.r_assess);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FoundModel foundModel = list.get(position);

		holder.textview_name.setText(foundModel.getAppName());
		holder.textview_content.setText(foundModel.getAppDescription());

		
		// Options are rebuilt on each bind, so the disk and memory cache switches on the
		// application instance take effect on the next row drawn. A translucent dark fill shows
		// while loading, and the default head image is configured for a failed load or an empty
		// URL, with a 100 ms fade-in once the bitmap arrives.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisk(SisterApplication.getInstance().isCache).cacheInMemory(SisterApplication.getInstance().isCacheRAM)
		.showImageOnLoading(new ColorDrawable(0x22000000))
		.showImageOnFail(new ColorDrawable(0x22000000))
		.showImageForEmptyUri(new ColorDrawable(0x22000000))
		.showImageForEmptyUri(R.drawable.icon_user_default_head)
		.showImageOnFail(R.drawable.icon_user_default_head)
		.displayer(new FadeInBitmapDisplayer(100)).build();
		UniversalImageHelper.getInstance().displayImage(foundModel.getAppImage(), holder.imageview_app_photo, options, new SimpleImageLoadingListener());
		
		return convertView;
	}

	static class ViewHolder {
		RoundAngleImageView imageview_app_photo;// 头像
		TextView textview_name;// 名字
		TextView textview_content;// 内容
		StarView r_assess;// 评价
	}

}
