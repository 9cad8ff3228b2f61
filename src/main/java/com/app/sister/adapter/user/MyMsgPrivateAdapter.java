/*
 * Renders the private message conversation list: each row shows the partner's nickname and avatar,
 * the time and a preview of the last message, a badge image and an unread counter. getView takes
 * the conversation's last message from the chat SDK and formats its time through SisterCommon. It
 * passes text bodies through SmileUtils.getSmiledText and loads the avatar through the shared
 * image helper. The list is shared by reference with the activity and remove edits it in place, so
 * the caller must refresh the adapter after either change.
 */
package com.app.sister.adapter.user;

import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.user.UserMyMsgPrivateActivity;
import com.app.sister.common.SisterCommon;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.CircleImageView;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sister.chat.EMConversationModel;
import com.sister.chat.SmileUtils;

import java.sql.Date;
import java.util.List;

/** 我的个人私信适配器*/
public class MyMsgPrivateAdapter extends BaseAdapter {
	private List<EMConversationModel> list;
	private LayoutInflater inflater;
	private UserMyMsgPrivateActivity activity;
	/**
	 * Holds the conversation last bound by getView; it is overwritten for every row and carries
	 * nothing between calls.
	 */
	private EMConversationModel msg;
	public MyMsgPrivateAdapter(List<EMConversationModel> list,
			UserMyMsgPrivateActivity userMyMsgActivity) {
		inflater = LayoutInflater.from(userMyMsgActivity);
		this.list = list;
		this.activity = userMyMsgActivity;
	}
	/**
	 * Swaps the backing list without notifying; call notifyDataSetChanged afterwards.
	 */
	public void setList(List<EMConversationModel> list) {
		this.list = list;
		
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

    /**
     * Deletes from the shared list in place; later positions shift down by one, and the view
     * updates only after notifyDataSetChanged.
     */
    public void remove(int position){
  	  list.remove(position);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if(convertView ==null){
			// Inflated against the parent without attaching, so the row root keeps its layout
			// parameters while the ListView adds the view itself.
			convertView = inflater.inflate(R.layout.adapter_mymsg_list_item, parent,false);
			holder = new ViewHolder();
			holder.textView_msg_sender = (TextView)  convertView.findViewById(R.id.textView_msg_title);
			holder.textView_msg_time = (TextView) convertView.findViewById(R.id.textView_msg_time);
			holder.textView_msg_content = (TextView) convertView.findViewById(R.id.textView_msg_content);
			holder.imageView_msg_type = (ImageView) convertView.findViewById(R.id.imageView_msg_type);
			holder.imageView_photo = (CircleImageView) convertView.findViewById(R.id.imageView_photo);
			holder.textView_msg_unreadcount = (TextView) convertView.findViewById(R.id.textView_msg_unreadcount);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		msg = list.get(position);
		EMMessage emMessage = msg.getEmConversation().getLastMessage();
		
		// Rows are filled only when there is a last message; otherwise the view is returned as it
		// was.
		if(msg!=null&&emMessage!=null){
				//sender
			if(msg.getUserInfo() !=null){
				holder.textView_msg_sender.setText(msg.getUserInfo().getNickName());
			}else{
				// Without user info the name is blanked and the badge hidden, since a recycled row
				// may still hold another user's values.
				holder.textView_msg_sender.setText("");
				holder.imageView_msg_type.setVisibility(View.GONE);
			}
		  	Date date = new Date(emMessage.getMsgTime());
		    holder.textView_msg_time.setText(SisterCommon.DateCommon.format(date));
		    // Text bodies are shown as a Spannable built by SmileUtils; image and voice messages
		    // show a bracketed placeholder, and other types show an empty string.
		    if(emMessage.getType() == EMMessage.Type.TXT){
	    	TextMessageBody textMessageBody = (TextMessageBody) emMessage.getBody();
	    	Spannable span = SmileUtils.getSmiledText(activity.getApplicationContext(), textMessageBody.getMessage());
			holder.textView_msg_content.setText(span, TextView.BufferType.SPANNABLE);
		    }else if(emMessage.getType() == EMMessage.Type.IMAGE){
		    	holder.textView_msg_content.setText("[图片]");
		    }else if(emMessage.getType() == EMMessage.Type.VOICE){
		    	holder.textView_msg_content.setText("[语音]");
		    }else{
		    	holder.textView_msg_content.setText("");
		    }		
			//兄弟会标识
			if(msg.getUserInfo() !=null){
				// A flag of 0 hides the badge and 1 shows it, choosing the men or women icon by
				// getBrotherSex; any other value leaves the badge as the recycled row had it.
				if(msg.getUserInfo().getIsBrother()==0){
					holder.imageView_msg_type.setVisibility(View.GONE);
				}else if(msg.getUserInfo().getIsBrother()==1){
					holder.imageView_msg_type.setVisibility(View.VISIBLE);
					if(msg.getUserInfo().getBrotherSex()==1){
						holder.imageView_msg_type.setImageResource(R.drawable.news_men);
					}else{
						holder.imageView_msg_type.setImageResource(R.drawable.news_women);
					}
					
				}
			}		    
		    //用户头像
		    DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(SisterApplication.getInstance().isCache).cacheInMemory(SisterApplication.getInstance().isCacheRAM)
			.showImageOnLoading(R.drawable.icon_user_default_head)
		    .showImageOnFail(R.drawable.icon_user_default_head)
			.showImageForEmptyUri(R.drawable.icon_user_default_head)
			.displayer(new FadeInBitmapDisplayer(100)).build();
		    if(msg.getUserInfo() !=null){
		    	UniversalImageHelper.getInstance().displayImage(msg.getUserInfo().getPhotoPath(), holder.imageView_photo,options,new SimpleImageLoadingListener());
		    }else{
		    	// A null URI still goes through the loader, so the empty-URI default head replaces
		    	// any avatar left on a recycled row.
		    	UniversalImageHelper.getInstance().displayImage(null, holder.imageView_photo,options,new SimpleImageLoadingListener());
		    }
    	    //未读消息数
    	    if(msg.getEmConversation().getUnreadMsgCount()>99){
    	    	// Counts above 99 are capped: 150 shows as 99+, while 5 shows as 5.
    	    	holder.textView_msg_unreadcount.setText("99+");
    	    }else{
    	    holder.textView_msg_unreadcount.setText(msg.getEmConversation().getUnreadMsgCount()+"");
    	    }
    	    //隐藏没有未读消息的
    	    if(msg.getEmConversation().getUnreadMsgCount()==0){
    	    	// INVISIBLE rather than GONE keeps the counter's space, so the row layout does not
    	    	// shift for a zero count.
    	    	holder.textView_msg_unreadcount.setVisibility(View.INVISIBLE);
    	    }else{
    	    	holder.textView_msg_unreadcount.setVisibility(View.VISIBLE);
    	    }
    	    //显示大于99的时要变换背景  
    	    if(msg.getEmConversation().getUnreadMsgCount()!=0){
    	    	// The counter's size follows its label: 27x20 dp with the wider background for
    	    	// 99+, 21x21 dp otherwise, converted to pixels for the screen density by changing
    	    	// the params object in place.
    	    	ViewGroup.LayoutParams layoutParams = holder.textView_msg_unreadcount.getLayoutParams();
    	    	if(msg.getEmConversation().getUnreadMsgCount()>99){
    	    		holder.textView_msg_unreadcount.setBackgroundResource(R.drawable.img_bg_red_ball_max_count);
    	    		layoutParams.width = SisterCommon.ActivityCommon.dip2px(activity, 27);
    	    		layoutParams.height = SisterCommon.ActivityCommon.dip2px(activity, 20);
    	    	}else{
    	    		holder.textView_msg_unreadcount.setBackgroundResource(R.drawable.img_bg_red_ball_count);
    	    		layoutParams.width = SisterCommon.ActivityCommon.dip2px(activity, 21);
    	    		layoutParams.height = SisterCommon.ActivityCommon.dip2px(activity, 21);
    	    	}
    	    }
	} 
	return convertView;
}
  
static class ViewHolder {
	TextView  textView_msg_sender;//sender
	TextView  textView_msg_time;//time
	TextView  textView_msg_content;//content
	ImageView imageView_msg_type;//consultant or brothers of identity
	CircleImageView imageView_photo;//head portraits
	TextView textView_msg_unreadcount;//the number of unread messages
 }
}
