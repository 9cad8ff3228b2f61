/*
 * Renders one chat conversation's messages as list rows, choosing a layout by message type and by
 * whether the logged-in user sent the message. getView builds a fresh row for each position
 * through createView and loads the avatar from one of the two photo URLs given to the constructor.
 * It shows a time header only on the first message or after a gap of more than two minutes.
 * Outgoing rows show send status and a resend dialog, and every row offers deletion on long press.
 * Voice rows hand playback to VoicePlayClickListener, and the activity's playMsgId decides which
 * row animates.
 */
package com.app.sister.adapter.guimi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.guimi.ChatActivity;
import com.app.sister.activity.guimi.ShowImgActivity;
import com.app.sister.bean.guimi.ImgsBean;
import com.app.sister.common.EMChatCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.util.ImageHelper;
import com.app.sister.util.TakePictureUtil;
import com.app.sister.util.UniversalImageHelper;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sister.chat.SmileUtils;
import com.sister.chat.VoicePlayClickListener;

import java.io.File;
import java.io.Serializable;
import java.sql.Date;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表
 */
public class ChatAdapter extends BaseAdapter{

	/**
	 * Held by reference from the caller; getView reads it by position and also reads position - 1
	 * to decide the time header.
	 */
	private List<EMMessage> chatList = null;
	private LayoutInflater inflater = null;
	private ChatActivity activity;
	private ImageHelper imageHelper;
	
	/**
	 * formUserPhoto is shown on rows sent by the logged-in user, toUserPhoto on all other rows.
	 */
	private String formUserPhoto;
	
	private String toUserPhoto;
	
	/**
	 * Long-press deletion passes this conversation and the message id to
	 * EMChatCommon.deleteMessage.
	 */
	private EMConversation conversation;
	
	public ChatAdapter(List<EMMessage> chatList,ChatActivity activity,String formUserPhoto,String toUserPhoto,EMConversation conversation) {
		this.chatList = chatList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		initImageHelper();
		this.formUserPhoto = formUserPhoto;
		this.toUserPhoto = toUserPhoto;
		this.conversation = conversation;
	}
	
	private DisplayImageOptions imgOption;
	
	/**
	 * Prepares the loader and options used only for incoming image messages; the options carry
	 * just the application's disk and memory cache flags, with no placeholder images.
	 */
	public void initImageHelper() {
		imageHelper = ImageHelper.getInstance_2();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(SisterApplication.getInstance().isCache);
		builder.cacheInMemory(SisterApplication.getInstance().isCacheRAM);
		imgOption = builder.build();
	}
	
	@Override
	public int getCount() {
		return chatList.size(); 
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Picks a layout from the message type and sender. The logged-in user's own messages get the
	 * from-user layouts and all others get the to-user layouts. Types other than TXT, IMAGE and
	 * VOICE fall back to the text layouts. currUser must be non-null, which getView checks before
	 * calling.
	 */
	private View createView(EMMessage model,int position) {
		View tempView = null;
		switch (model.getType()) {
        case TXT: 
        	if(model.getFrom().equals(SisterApplication.getInstance().currUser.getUser_id())){
        		tempView = inflater.inflate(R.layout.adapter_chat_fromuser_text, null);	
        	} else {
        		tempView = inflater.inflate(R.layout.adapter_chat_touser_text, null);	
        	}
            break;
        case IMAGE:
        	if(model.getFrom().equals(SisterApplication.getInstance().currUser.getUser_id())){
        		tempView = inflater.inflate(R.layout.adapter_chat_formuser_image, null);
        	}else{
        		tempView = inflater.inflate(R.layout.adapter_chat_touser_image, null);
        	}
        	break;
        case VOICE: 
        	if (model.getFrom().equals(SisterApplication.getInstance().currUser.getUser_id())) {
        		tempView = inflater.inflate(R.layout.adapter_chat_formuser_voice, null);
        	} else {
        		tempView = inflater.inflate(R.layout.adapter_chat_touser_voice, null);
        	}
            break;
        default:
        	if(model.getFrom().equals(SisterApplication.getInstance().currUser.getUser_id())){
        		tempView = inflater.inflate(R.layout.adapter_chat_fromuser_text, null);
        	}else{
        		tempView = inflater.inflate(R.layout.adapter_chat_touser_text, null);
        		
        	}
		}
		return tempView;
	}
	
	/**
	 * Set from the tag of the resend icon tapped last; the dialog's confirm button reads it when
	 * pressed, so it acts on that message.
	 */
	private EMMessage tempReEmMessage = null;//用于发送失败后重发操作
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(SisterApplication.getInstance().currUser == null
				|| SisterApplication.getInstance().isLogin == false) {
			activity.finish();
			// No row is drawn for a closing screen; createView needs the current user.
			return new View(activity);
		}
		final EMMessage chat = chatList.get(position);
		// convertView is never reused; each call inflates a new row and a new holder, so a row of
		// one message type is never bound into another type's layout.
		ViewHolder holder = new ViewHolder();
		View view = createView(chat, position);
		holder.t_time = (TextView) view.findViewById(R.id.t_time);
		holder.img_userphoto = (ImageView) view.findViewById(R.id.img_userphoto);
		holder.formProgressBar = (ProgressBar) view.findViewById(R.id.formProgressBar);
		holder.imageview_resend = (ImageView) view.findViewById(R.id.imageview_resend);
		// Only the views for this message type are looked up, so the other holder fields stay
		// null; the status views are null on layouts that lack them.
		if(chat.getType() == EMMessage.Type.TXT) {
			holder.t_content = (TextView) view.findViewById(R.id.t_content);
		} else if (chat.getType() == EMMessage.Type.IMAGE) {
			holder.im_message = (ImageView) view.findViewById(R.id.im_message);
		} else if (chat.getType() == EMMessage.Type.VOICE) {
			holder.iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
			holder.tv_length = (TextView) view.findViewById(R.id.tv_length);
		}
		view.setTag(holder);
		
		Date date = new Date(chat.getMsgTime());
		boolean isShowTime = false;
		// The interval is divided by 60 * 1000 with integer division. For example, 210000 gives 3,
		// which is above 2, so the time shows; 150000 gives 2, so it stays hidden. A
		// ParseException leaves the header hidden.
		if(position != 0) {
			EMMessage hisChatModel = chatList.get(position - 1);
			
			Date dateTemp = new Date(hisChatModel.getMsgTime());
			try {
				long mills = SisterCommon.DateCommon.calculateIntervalDateTime(dateTemp, date);
				if((mills / (60 * 1000)) > 2) {
					isShowTime = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			isShowTime = true;
		}
		
		if(isShowTime) {
			holder.t_time.setVisibility(View.VISIBLE);
		} else {
			holder.t_time.setVisibility(View.GONE);
		}
		// The text is set even when the header is hidden: the message time is formatted as a
		// yyyy-MM-dd HH:mm:ss string and passed to getChatSendTime.
		try {
			holder.t_time.setText(SisterCommon.DateCommon.getChatSendTime(SisterCommon.getDateStr(date, "yyyy-MM-dd HH:mm:ss")));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisk(SisterApplication.getInstance().isCache)
		.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
		.showImageOnLoading(R.drawable.icon_user_default_head)
		.showImageOnFail(R.drawable.icon_user_default_head)
		.showImageForEmptyUri(R.drawable.icon_user_default_head)
		.displayer(new FadeInBitmapDisplayer(100))
		.build();
		if(chat.getFrom().equals(SisterApplication.getInstance().currUser.getUser_id())){
			UniversalImageHelper.getInstance().displayImage(formUserPhoto, holder.img_userphoto, options, new SimpleImageLoadingListener());
			// Only layouts that contain both the progress bar and the resend icon get status
			// handling; CREATE leaves both views as the layout inflated them.
			if(holder.formProgressBar != null
					&& holder.imageview_resend != null) {
				//状况：成功、失败、进行中
				switch (chat.status) {
				case SUCCESS:
					holder.formProgressBar.setVisibility(View.GONE);
					holder.imageview_resend.setVisibility(View.GONE);
					break;
				case FAIL:
					holder.formProgressBar.setVisibility(View.GONE);
					holder.imageview_resend.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					holder.formProgressBar.setVisibility(View.VISIBLE);
					holder.imageview_resend.setVisibility(View.GONE);
					break;
				case CREATE:
					
					break;
				}
				holder.imageview_resend.setTag(chat);
				holder.imageview_resend.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						tempReEmMessage = (EMMessage) v.getTag();
						new AlertDialog.Builder(activity)
						.setTitle("提示")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage("是否重发？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Confirming only resets the status to CREATE and redraws;
										// with CREATE the switch above changes neither view.
										tempReEmMessage.status = EMMessage.Status.CREATE;
										notifyDataSetChanged();
									}
								}).setNegativeButton("取消", null).show();
					}
				});
			}
		}else{
			UniversalImageHelper.getInstance().displayImage(toUserPhoto, holder.img_userphoto, options, new SimpleImageLoadingListener());
		}
		
		if (chat.getType() == EMMessage.Type.TXT) {
			TextMessageBody txtBody = (TextMessageBody) chat.getBody();
			// 解析表情
			Spannable span = SmileUtils.getSmiledText(activity, txtBody.getMessage());
			// 设置内容
			holder.t_content.setText(span, TextView.BufferType.SPANNABLE);
		} else if (chat.getType() == EMMessage.Type.IMAGE) {
			ImageMessageBody imageBody = (ImageMessageBody) chat.getBody();
			if (chat.getFrom().equals(SisterApplication.getInstance().currUser.getUser_id())) {
				// Own images are decoded from the local file through TakePictureUtil at 200 by
				// 200; incoming images load from the remote URL in the branch below.
				Bitmap bm = TakePictureUtil.getBitmapFromFile(new File(imageBody.getLocalUrl()), 200, 200);
				holder.im_message.setImageBitmap(bm);
				holder.im_message.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(activity, ShowImgActivity.class);
						List<ImgsBean> imgsModelList = new ArrayList<ImgsBean>();
						ImgsBean imgModel = new ImgsBean();
						ImageMessageBody imageBody = (ImageMessageBody) chat.getBody();
						// The viewer gets a one-item list holding the local path, opened at index
						// 0; the list is cast to Serializable for the extra.
						imgModel.setLocalImageContent(imageBody.getLocalUrl());
						imgModel.setImgExt("jpeg");
						imgsModelList.add(imgModel);
						intent.putExtra("imgs", (Serializable) imgsModelList);
						intent.putExtra("index", 0);
						activity.startActivity(intent);
					}
				});
			} else {
				imageHelper.displayImage(imageBody.getRemoteUrl(), holder.im_message, imgOption);
				holder.im_message.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(activity, ShowImgActivity.class);
						List<ImgsBean> imgsModelList = new ArrayList<ImgsBean>();
						ImgsBean imgModel = new ImgsBean();
						ImageMessageBody imageBody = (ImageMessageBody) chat.getBody();
						// Same as the own-image case, but the remote URL goes into imgContent
						// instead of the local path.
						imgModel.setImgContent(imageBody.getRemoteUrl());
						imgModel.setImgExt("jpeg");
						imgsModelList.add(imgModel);
						intent.putExtra("imgs", (Serializable) imgsModelList);
						intent.putExtra("index", 0);
						activity.startActivity(intent);
					}
				});
			}
			
		} else if (chat.getType() == EMMessage.Type.VOICE) {
			VoiceMessageBody voiceBody = (VoiceMessageBody) chat.getBody();
			// The length is shown with a trailing double quote, so 5 becomes 5".
			holder.tv_length.setText(voiceBody.getLength() + "\"");
			
			// The whole row starts playback on click; the listener gets the message, the voice
			// icon, this adapter and the activity.
			view.setOnClickListener(new VoicePlayClickListener(chat, holder.iv_voice, null, this, activity));
			// The animated icon runs only for the message whose id matches activity.playMsgId
			// while VoicePlayClickListener.isPlaying is true. Every other voice row gets a static
			// icon, chosen by whether its direction is RECEIVE.
			if (activity.playMsgId != null&& activity.playMsgId.equals(chat.getMsgId())&&VoicePlayClickListener.isPlaying) {
				if (chat.direct == EMMessage.Direct.RECEIVE) {
					holder.iv_voice.setImageResource(R.anim.voice_from_icon);
				} else {
					holder.iv_voice.setImageResource(R.anim.voice_to_icon);
				}
				AnimationDrawable voiceAnimation = (AnimationDrawable) holder.iv_voice.getDrawable();
				voiceAnimation.start();
			} else {
				if (chat.direct == EMMessage.Direct.RECEIVE) {
					holder.iv_voice.setImageResource(R.drawable.chatfrom_voice_playing);
				} else {
					holder.iv_voice.setImageResource(R.drawable.chatto_voice_playing);
				}
			}
		}
		
		// Returning false leaves the long press unconsumed. The dialog's delete button removes the
		// message by id from the conversation and then redraws.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("确定删除这条消息")
				.setPositiveButton("删除",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								EMChatCommon.deleteMessage(conversation, chat.getMsgId());
								notifyDataSetChanged();
							}
						}).setNegativeButton("取消", null).show();
				return false;
			}
		});
		
		return view;
	}

	/**
	 * Created anew for every row and stored as its tag; fields for other message types stay null.
	 */
	private static class ViewHolder {
		
		private TextView t_content;
		private TextView t_time;
		private ImageView im_message;
		private ImageView img_userphoto;
		private ProgressBar formProgressBar;//异步操作时圈
		private ImageView imageview_resend;//重发图片
		//语音动画
		private ImageView iv_voice;
		private TextView tv_length;
		
	}
	
}
