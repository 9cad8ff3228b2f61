package com.app.sister.activity.guimi;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.tribe.MyTribeFragment;
import com.app.sister.activity.tribe.TribeMessageActivity;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;

public class GuimiActivity extends BaseActivity implements HttpResponseListener {

	private Button btn_mytribe;
	private Button btn_hottopic;
	private Button btn_master;

	private TextView textView_unreadcount;
	private LinearLayout linearlayout_tribemessage;

	@Override
	protected void onStart() 
	{
		super.onStart();
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
	}

	/**
	 * 设置顶部按钮状态
	 * @param viewID
	 * @param tempMenuButton
	 */
	private void setTopMenuStatus(int viewID, Button tempMenuButton)
	{
		btn_mytribe.setBackgroundResource(R.drawable.tribe_mytribe_button);
		btn_mytribe.setTextColor(SisterCommon.ColorCommon.getColor(R.color.font_color_info, GuimiActivity.this));
		
		btn_hottopic.setBackgroundResource(R.drawable.tribe_hottopic_button);
		btn_hottopic.setTextColor(SisterCommon.ColorCommon.getColor(R.color.font_color_info, GuimiActivity.this));
		
		btn_master.setBackgroundResource(R.drawable.tribe_master_button);
		btn_master.setTextColor(SisterCommon.ColorCommon.getColor(R.color.font_color_info, GuimiActivity.this));
		
		tempMenuButton.setTextColor(SisterCommon.ColorCommon.getColor(R.color.common_bg_white, GuimiActivity.this));
		
		switch (viewID) {
		case 1:
			btn_mytribe.setBackgroundResource(R.drawable.tribe_mytribe_button_selected);
			break;
		case 2:
			btn_hottopic.setBackgroundResource(R.drawable.tribe_hottopic_button_selected);
			break;
		case 3:
			btn_master.setBackgroundResource(R.drawable.tribe_master_button_selected);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置内容界面
	 * @param viewID
	 */
	private void setTribeContentView(int viewID)
	{	
    	FragmentManager fragmentManager = this.getFragmentManager();		
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
    	switch (viewID) {
		case 1:
			MyTribeFragment myTribeFragment = new MyTribeFragment();
			fragmentTransaction.replace(R.id.fragmentContent, myTribeFragment);
	    	fragmentTransaction.commit();
			setTopMenuStatus(viewID, btn_mytribe);
			break;
		case 2:
			HotTopicFragment hotTopicFragment = new HotTopicFragment();
			fragmentTransaction.replace(R.id.fragmentContent, hotTopicFragment);
	    	fragmentTransaction.commit();
			setTopMenuStatus(viewID, btn_hottopic);
			break;
		case 3:
			MasterFragment masterFragment = new MasterFragment();
			fragmentTransaction.replace(R.id.fragmentContent, masterFragment);
			fragmentTransaction.commit();
			setTopMenuStatus(viewID, btn_master);
			break;
		default:
			break;
		}
		
	}
	
	
	@Override
	protected void initView() {

		initTitleView();
		addContent(R.layout.activity_guimi);
		hideActionBar();
		
		btn_mytribe = (Button)findViewById(R.id.btn_mytribe);
		btn_hottopic = (Button)findViewById(R.id.btn_hottopic);
		btn_master = (Button)findViewById(R.id.btn_master);
		
		setTribeContentView(1);
		
		btn_mytribe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTribeContentView(1);
				setTopMenuStatus(1, btn_mytribe);
				
			}
		});
		
		btn_hottopic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTribeContentView(2);
				setTopMenuStatus(2, btn_hottopic);
				
			}
		});
		btn_master.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTribeContentView(3);
				setTopMenuStatus(3, btn_master);
			}
		});
		
		textView_unreadcount = (TextView)findViewById(R.id.textView_unreadcount);
		linearlayout_tribemessage = (LinearLayout)findViewById(R.id.linearlayout_tribemessage);
		
		linearlayout_tribemessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SisterApplication.getInstance().isLogin)
				{
					goLoginBack();
				}
				else
				{
					NetWorkCommon.TribeCommon.updateTribesTime("", "2", GuimiActivity.this);
					ActivityUtil.startActivity(GuimiActivity.this, TribeMessageActivity.class);
				}
			}
		});
	}

	@Override
	protected void initData() {
		
	}

	public void initTitleView() {
		
		setTitleText(R.string.action_bar_title_group);
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();

		if (SisterApplication.getInstance().isLogin)
		{
			NetWorkCommon.TribeCommon.findNotReaderMessageCount(this);
		}
		
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id)
	{
		switch (id)
		{
		case HttpParam.ID.TRIBES_MESSAGECOUNT:
			if(code == HttpParam.RESPON_SUCCESS)
			{
				try
				{
					int messageCount = Integer.parseInt(data);
					String messageCountString = "0";
					if(messageCount > 99)
					{
						messageCountString = "99+";
					}
					else
					{
						messageCountString = String.valueOf(messageCount);
					}
					ViewGroup.LayoutParams layoutParams = textView_unreadcount.getLayoutParams();
					if (messageCount > 99)
					{
						textView_unreadcount.setBackgroundResource(R.drawable.img_bg_red_ball_max_count);
						layoutParams.width = SisterCommon.ActivityCommon.dip2px(GuimiActivity.this, 20);
						layoutParams.height = SisterCommon.ActivityCommon.dip2px(GuimiActivity.this, 20);
					}
					else
					{
						textView_unreadcount.setBackgroundResource(R.drawable.img_bg_red_ball_count);
						layoutParams.width = SisterCommon.ActivityCommon.dip2px(GuimiActivity.this, 15);
						layoutParams.height = SisterCommon.ActivityCommon.dip2px(GuimiActivity.this, 15);
					}
					textView_unreadcount.setText(messageCountString);
					if (messageCount > 0)
					{
						textView_unreadcount.setVisibility(View.VISIBLE);
					}
					else
					{
						textView_unreadcount.setVisibility(View.GONE);
					}
				}
				catch (Exception e)
				{
					
				}
			}
			else if(code == HttpParam.RESPON_BAD_ID)
			{
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(this, message);
			}
			else
			{
				ToastUtil.showShotToast(message);
			}
			break;

		default:
			break;
		}

	}

}
