/*
 * Lists users as rows with a nickname, specialty, a StarView rating, a gender icon and an avatar,
 * each with a chat button. The button checks login, sending logged-out users to
 * GuimiActivity.goLoginBack. It shows a toast when the row is the current user. Otherwise it
 * starts ChatActivity with the row user's id, name and photo. setList swaps the backing list and
 * refreshes the rows.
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
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.guimi.GuimiActivity;
import com.app.sister.bean.guimi.BrotherBean;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.StarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class MasterAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private GuimiActivity activity;
	private List<BrotherBean> userList;

	/**
	 * Replaces the backing list reference and immediately asks attached views to redraw from it.
	 */
	public void setList(List<BrotherBean> userlist){
		this.userList=userlist;
		this.notifyDataSetChanged();
	}

	public MasterAdapter(List<BrotherBean> userList, GuimiActivity activity) {
		this.userList = userList;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;

	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the BrotherBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View newView = convertView;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			newView = inflater.inflate(R.layout.adapter_brotheritem, null);
			
			holder.img_sex=(ImageView)newView.findViewById(R.id.img_sex);
			holder.circleImageView_headImg=(ImageView)newView.findViewById(R.id.circleImageView_headImg);
			holder.textview_brothername = (TextView) newView.findViewById(R.id.textview_brothername);
			holder.textview_specialty = (TextView) newView
					.findViewById(R.id.textview_specialty);
			holder.r_assess = (StarView) newView
					.findViewById(R.id.r_assess);
			holder.linear_buttonchat = (LinearLayout) newView.findViewById(R.id.linear_buttonchat);
			newView.setTag(holder);
		}
		else {
			holder = (ViewHolder) newView.getTag();
		}
		// Each bind calls setChange(false) on the rating view before setting its value.
		holder.r_assess.setChange(false);
		// Resets the avatar to the default head so a recycled row does not show the previous user
		// while the new photo loads.
		holder.circleImageView_headImg.setImageResource(R.drawable.icon_user_default_head);
		final BrotherBean user = userList.get(position);
		holder.textview_brothername.setText(user.getNickName());
		holder.textview_specialty.setText(user.getSpecialty());
		holder.r_assess.setValue(user.getEvaluation());

		// Sex 0 selects the women icon; any other value selects the men icon.
		if(user.getSex() == 0) {
			holder.img_sex.setImageResource(R.drawable.news_women);
		}
		else{
			holder.img_sex.setImageResource(R.drawable.news_men);
		}

		// Built on every bind; a translucent colour fills the image while loading, and the bitmap
		// fades in over 100 ms once loaded.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheOnDisk(SisterApplication.getInstance().isCache)
						.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
						.showImageOnFail( R.drawable.icon_user_default_head)
						.showImageForEmptyUri(R.drawable.icon_user_default_head)
						.showImageOnLoading(new ColorDrawable(0x22000000))
						.showImageOnFail(new ColorDrawable(0x22000000))
						.showImageForEmptyUri(new ColorDrawable(0x22000000))
						.displayer(new FadeInBitmapDisplayer(100))
						.build();
		UniversalImageHelper.getInstance().displayImage(user.getPhoto(), holder.circleImageView_headImg, options, new SimpleImageLoadingListener());
		// The bean travels on the button's tag, so the listener acts on whichever user the row
		// shows when tapped.
		holder.linear_buttonchat.setTag(user);
		holder.linear_buttonchat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrotherBean tempUser=(BrotherBean) v.getTag();
				// Either a missing current user or a false login flag counts as logged out.
				if(SisterApplication.getInstance().currUser==null || !SisterApplication.getInstance().isLogin) {
					//未登录跳转到登录页面
					activity.goLoginBack();
				}
				else{
					// Compares the logged-in user id with the row's user id; a match shows a toast
					// instead of opening a chat.
					if(SisterApplication.getInstance().currUser.getUser_id().equals(tempUser.getUserID())){
						ToastUtil.showShotToast("自言自语不好玩哦");
					}
					else{
						Intent intent=new Intent();
						intent.setClass(activity, ChatActivity.class);
						intent.putExtra("id",tempUser.getUserID());
						intent.putExtra("name", tempUser.getNickName());
						intent.putExtra("photo", tempUser.getPhoto());
						activity.startActivity(intent);
					}
				}
			}
		});
		return newView;
	}

	private static class ViewHolder {

		public TextView textview_brothername,textview_specialty;

		public ImageView circleImageView_headImg;
		
		public StarView r_assess;

		public ImageView img_sex;
		public LinearLayout linear_buttonchat;
	}
	
}
