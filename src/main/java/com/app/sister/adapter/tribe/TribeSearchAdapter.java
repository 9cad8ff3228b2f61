/*
 * Lists tribes found by a search, each row showing the name, member count, member limit, photo and
 * a join button whose icon reflects joined, full or open. Each view carries its data in a tag: the
 * tribe ID on the photo and centre area, and the whole bean on the join button. The click
 * listeners read that tag, so a recycled row acts on the tribe it currently shows. Tapping the
 * photo or centre opens TribeInfoActivity with that ID. Tapping join either calls back into the
 * search activity to join, or sends a logged-out user to login.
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
import com.app.sister.activity.tribe.TribeSearchTribeType;
import com.app.sister.bean.guimi.TribeOutDtoBean;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 搜索部落的adapter
 * 
 */
public class TribeSearchAdapter extends BaseAdapter {

	private List<TribeOutDtoBean> tribeList;
	private TribeSearchTribeType activity;
	/**
	 * The inflater of this adapter's own activity.
	 */
	private LayoutInflater inflater = null;

	public TribeSearchAdapter(List<TribeOutDtoBean> list,
			TribeSearchTribeType activity) {
		tribeList = list;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return tribeList.size();
	}

	@Override
	public Object getItem(int position) {
		return tribeList.get(position);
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
					R.layout.adapter_tribe_tribesearch, null);
			holder.textview_tribetitle = (TextView) convertView
					.findViewById(R.id.textview_tribetitle);
			holder.textview_usercount = (TextView) convertView
					.findViewById(R.id.textview_typename);
			holder.textview_usermax = (TextView) convertView
					.findViewById(R.id.textview_usermax);
			holder.imageview_photo = (RoundAngleImageView) convertView
					.findViewById(R.id.imageview_photo);
			holder.button_addjoin = (ImageView) convertView
					.findViewById(R.id.button_addjoin);
			holder.linear_tribecenter = (LinearLayout) convertView
					.findViewById(R.id.linear_tribecenter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TribeOutDtoBean model = tribeList.get(position);
		// The photo is reset to the default head before the async load, so a recycled row does not
		// briefly show the previous tribe's image.
		holder.imageview_photo
				.setImageResource(R.drawable.icon_user_default_head);
		holder.textview_tribetitle.setText(model.getName());
		holder.textview_usercount.setText(String.valueOf(model.getUsersCount()));
		// The join icon below is chosen in priority order: already joined, then full (members at
		// or above the limit, for example 50 of 50), then open.
		holder.textview_usermax.setText(String.valueOf(model.getMaxUsers()));

		// 已加入或者人数已满的状态处理
		if (model.getIsJoin() == 1)
			holder.button_addjoin.setImageResource(R.drawable.tribe_news_isadd);
		else if (model.getUsersCount() >= model.getMaxUsers())
			holder.button_addjoin.setImageResource(R.drawable.tribe_news_full);
		else
			holder.button_addjoin.setImageResource(R.drawable.tribe_news_add);
		// The bean is attached to the button so its listener reads the row's current model instead
		// of a captured one.
		holder.button_addjoin.setTag(model);
		holder.imageview_photo.setTag(model.getTribeID());

		holder.imageview_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag set from getTribeID is turned into a string and passed under the
				// "TribeID" extra.
				ActivityUtil.startActivity(activity, TribeInfoActivity.class,
						"TribeID", v.getTag().toString());
			}
		});

		holder.linear_tribecenter.setTag(model.getTribeID());

		holder.linear_tribecenter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityUtil.startActivity(activity, TribeInfoActivity.class,
						"TribeID", v.getTag().toString());
			}
		});

		holder.button_addjoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Logged-out taps go to goLoginBack. Fast repeated taps are dropped, so addTribe
			    // is not called twice for one quick double tap.
			    if(SisterApplication.getInstance().isLogin){
			        if (Util.isFastDoubleClick())
                        return;

			        ImageView button_addjoin = (ImageView) v;
	                TribeOutDtoBean model = (TribeOutDtoBean) v.getTag();
	                // Joining happens only for a tribe that is not yet joined and not full. The
	                // icon changes to joined right away, but this code does not change the bean's
	                // isJoin, so a re-bind draws the icon from whatever the bean holds.
	                if (model.getIsJoin() == 0
	                        && model.getUsersCount() < model.getMaxUsers()) {
	                    button_addjoin.setImageResource(R.drawable.tribe_news_isadd);
	                    activity.addTribe(model);
	                }
			    }else{
			        activity.goLoginBack();
			    }
			}
		});

		// Options are rebuilt on every bind, with placeholders for loading, failure and empty URIs
		// and a 100 ms fade-in.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(SisterApplication.getInstance().isCache)
				.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
				.showImageOnLoading(new ColorDrawable(0x22000000))
				.showImageOnFail(new ColorDrawable(0x22000000))
				.showImageForEmptyUri(new ColorDrawable(0x22000000))
				.showImageForEmptyUri(R.drawable.sister_defualt_photo)
				.showImageOnFail(R.drawable.sister_defualt_photo)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		UniversalImageHelper.getInstance().displayImage(model.getImageUrl(),
				holder.imageview_photo, options,
				new SimpleImageLoadingListener());

		return convertView;
	}

	/**
	 * Replaces the result list and redraws. Later getCount and getView calls use the new list.
	 */
	public void setList(List<TribeOutDtoBean> list) {
		tribeList = list;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public RoundAngleImageView imageview_photo;

		public TextView textview_tribetitle;

		public TextView textview_usercount;

		public TextView textview_usermax;

		public ImageView button_addjoin;

		public LinearLayout linear_tribecenter;
	}
}
