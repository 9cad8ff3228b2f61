/*
 * Shows a list of users as rows with nickname, specialty, star rating, sex icon, a remotely loaded
 * avatar and a chat button. getView recycles rows through a ViewHolder kept in the view tag and
 * rebinds every field from the BrotherBean at that position. Tapping the chat button checks the
 * application's login state and current user. A logged-out user is sent to login through the
 * activity, and a tap on one's own row only shows a toast. Any other tap opens ChatActivity with
 * the target's id, name and photo.
 */
package com.app.sister.adapter.guimi;

import android.content.Context;
import android.content.Intent;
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
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.bean.guimi.BrotherBean;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.StarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 闺蜜
 */
public class BrotherAdapter extends BaseAdapter {

	private List<BrotherBean> userList = null;
	private LayoutInflater inflater = null;
	/**
	 * Replaces the backing list and redraws at once through notifyDataSetChanged.
	 */
	public void setList(List<BrotherBean> userList) {
		this.userList = userList;
		this.notifyDataSetChanged();
	}

	private BaseActivity activity;
	/**
	 * The activity supplies the inflater and is also the context later used to start ChatActivity
	 * or the login flow from row clicks.
	 */
	public BrotherAdapter(List<BrotherBean> userList, BaseActivity activity) {
		this.userList = userList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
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
			convertView = inflater
					.inflate(R.layout.adapter_brotheritem, null);
			
			holder.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);
			holder.circleImageView_headImg = (ImageView) convertView
					.findViewById(R.id.circleImageView_headImg);
			holder.textview_brothername = (TextView) convertView
					.findViewById(R.id.textview_brothername);
			holder.textview_specialty = (TextView) convertView.findViewById(R.id.textview_specialty);
			holder.r_assess = (StarView) convertView.findViewById(R.id.r_assess);
			holder.linear_buttonchat = (LinearLayout) convertView.findViewById(R.id.linear_buttonchat);
			convertView.setTag(holder);
		} else {
				holder = (ViewHolder) convertView.getTag();
		}

		holder.r_assess.setChange(false);

		// The avatar is reset to the default head before the asynchronous load starts, so a
		// recycled row does not show the previous user's photo while the new one loads.
		holder.circleImageView_headImg.setImageResource(R.drawable.icon_user_default_head);

		BrotherBean user = userList.get(position);
		holder.textview_brothername.setText(user.getNickName());
		holder.textview_specialty.setText(user.getSpecialty());
		holder.r_assess.setValue(user.getEvaluation());
		// Sex 0 gets the women icon; every other value gets the men icon.
		if(user.getSex()==0){
			holder.img_sex.setImageResource(R.drawable.news_women);
		}else{
			holder.img_sex.setImageResource(R.drawable.news_men);
		}
		// 显示图片的配置
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisk(SisterApplication.getInstance().isCache)
		.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
		.showImageOnFail(R.drawable.icon_user_default_head)
		.showImageForEmptyUri(R.drawable.icon_user_default_head)
		.showImageOnLoading(new ColorDrawable(0x22000000))
		.showImageOnFail(new ColorDrawable(0x22000000))
		.showImageForEmptyUri(new ColorDrawable(0x22000000))
		.displayer(new FadeInBitmapDisplayer(100))
		.build();
		// Cache flags are read from the application each time a row is bound, so a change to them
		// affects rows drawn afterwards.
		UniversalImageHelper.getInstance().displayImage(user.getPhoto(), holder.circleImageView_headImg, options, new SimpleImageLoadingListener());
		// The bean is stored on the button rather than captured, so the click handler reads
		// whichever user the recycled row currently shows.
		holder.linear_buttonchat.setTag(user);
		holder.linear_buttonchat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BrotherBean tempUser = (BrotherBean) v.getTag();
				if(SisterApplication.getInstance().currUser != null
						&& SisterApplication.getInstance().isLogin) {
					
					// Compares the logged-in user's id with the row user's id, so a chat with
					// oneself is never opened.
					if(SisterApplication.getInstance().currUser.getUser_id().equals(tempUser.getUserID())) {
						ToastUtil.showShotToast("自言自语不好玩哦");
					} else {
						Intent intent = new Intent();
						intent.setClass(activity, ChatActivity.class);
						intent.putExtra("id",tempUser.getUserID());
						intent.putExtra("name", tempUser.getNickName());
						intent.putExtra("photo", tempUser.getPhoto());
						activity.startActivity(intent);
					}
				} else {
					activity.goLoginBack();
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		public ImageView circleImageView_headImg;//头像
		public TextView textview_brothername;//名字
		public ImageView img_sex;
		public TextView textview_specialty;//描述
		public StarView r_assess;//评估
		public LinearLayout linear_buttonchat;//聊天
	}
	
}
