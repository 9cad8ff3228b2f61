/*
 * Shows one tribe's card and lets the user join or leave it. onResume fetches the card each time,
 * and httpResponse parses it into model, which bindTribeInfo renders into texts, the logo and the
 * button states. The join and exit buttons change model, the session user's group count and the
 * buttons locally, then send the request. The replies only show messages or a login dialog, except
 * a successful exit, which closes the screen.
 */
package com.app.sister.activity.tribe;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.guimi.TribeOutDtoBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class TribeDetailInfoActivity extends BaseActivity implements HttpResponseListener{
	
	/**
	 * Null until the first card reply; the join and exit click handlers read it.
	 */
	private TribeOutDtoBean model;
	
	/**
	 * Taken from the "TribeID" intent extra; it is used to fetch the card and to open the edit
	 * screen.
	 */
	private String TribeID;
	
	private Button button_tribejosin;
	
	private TextView textview_tribedetailname,textview_tribetype,textview_tribenickname,textview_usercount;
	
	private TextView textview_topicnumber,textview_createtime,textview_tribeinfo;
	
	private RoundAngleImageView imageview_photo;
	
	private Button button_tribeexis;
	
	private Context mContext;
	
	@Override
	public void httpResponse(String Json, int code, String mess, boolean bool, int mark) {
		switch (mark) {
		// Card parse failures are ignored, which leaves the views unbound.
		case HttpParam.ID.TRIBES_GETTRIBECARD:{
			if(code == HttpParam.RESPON_SUCCESS){
				try {
					model=JsonUtil.json2Entity(Json,TribeOutDtoBean.class);
					bindTribeInfo();
				} catch (Exception ex) {
				}
			} else {
				ToastUtil.showShotToast(mess);
			}
		}
			break;
		case HttpParam.ID.JOINTRIBE: {
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					// Success is reported only if the reply parses into a non-null bean; otherwise
					// the server message is shown.
					TribeOutDtoBean insertModel = JsonUtil.json2Entity(Json, TribeOutDtoBean.class);
					if (insertModel != null) {
						ToastUtil.showShotToast("加入成功");
					} else {
						ToastUtil.showShotToast(mess);
					}
				} catch (Exception ex) {
				}
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG,mess);
				DialogUtil.showLoginDialog(this,mess);

			} else {
				ToastUtil.showShotToast(mess);
			}
		}
			break;
		case HttpParam.ID.TRIBES_EXITTRIBE: {
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast("退出成功");
				// A successful exit closes the screen.
				this.finish();
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG,mess);
				DialogUtil.showLoginDialog(this,mess);

			} else {
				ToastUtil.showShotToast(mess);
			}
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initView() {
		
		addContent(R.layout.activity_tribe_tribedetail);
		mContext = this;
		
		TribeID = this.getIntent().getStringExtra("TribeID");
		
		initTitleView();
		
		button_tribejosin = (Button) findViewById(R.id.button_tribejosin);
		button_tribeexis = (Button) findViewById(R.id.button_tribeexis);
		textview_tribedetailname = (TextView) findViewById(R.id.textview_tribedetailname);
		textview_tribetype = (TextView) findViewById(R.id.textview_tribetype);
		textview_tribenickname = (TextView) findViewById(R.id.textview_tribenickname);
		textview_usercount = (TextView) findViewById(R.id.textview_usercount);
		textview_topicnumber = (TextView) findViewById(R.id.textview_topicnumber);
		textview_createtime = (TextView) findViewById(R.id.textview_createtime);
		textview_tribeinfo = (TextView) findViewById(R.id.textview_tribeinfo);
		imageview_photo = (RoundAngleImageView) findViewById(R.id.imageview_photo);
		button_tribejosin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not logged in leads to the login screen. A join happens only if the user has not
				// joined and the tribe is not full, for example 49/50 joins and 50/50 does
				// nothing.
				if(!Util.isFastDoubleClick()){
					if(!SisterApplication.getInstance().isLogin){
						goLoginBack();
					}else{
						if(model.getIsJoin() == 0){
							if(model.getUsersCount() < model.getMaxUsers()){
								model.setIsJoin(1);
								//本地操作
								int groupCount = SisterApplication.getInstance().currUser.getGroupCount();
								groupCount = groupCount + 1;
								SisterApplication.getInstance().currUser.setGroupCount(groupCount);
								button_tribejosin.setVisibility(View.GONE);
								button_tribeexis.setVisibility(View.VISIBLE);
								NetWorkCommon.TribeCommon.joinTribe(model.getTribeID(),TribeDetailInfoActivity.this);
							}
						}
					}
				}
			}
		});
		button_tribeexis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when joined; it reverses the local join steps before sending the exit
				// request.
				if(model.getIsJoin() == 1){
					model.setIsJoin(0);
					//本地操作
					int groupCount = SisterApplication.getInstance().currUser.getGroupCount();
					groupCount = groupCount - 1;
					SisterApplication.getInstance().currUser.setGroupCount(groupCount);
					button_tribejosin.setVisibility(View.VISIBLE);
					button_tribeexis.setVisibility(View.GONE);
					NetWorkCommon.TribeCommon.exisTribe(model.getTribeID(),TribeDetailInfoActivity.this);
				}
			}
		});
	}
	
	private void initTitleView() {
		setTitleText(R.string.action_bar_title_tribe_detail);
		setLeftDefault();
	}
	
	private void bindTribeInfo(){
		textview_tribedetailname.setText(model.getName());
		textview_tribetype.setText("类别："+model.getCategoryName());
		textview_tribenickname.setText(model.getNickName());
		// Shows members as current/max, for example "12/50".
		textview_usercount.setText(model.getUsersCount()+"/"+model.getMaxUsers());
		textview_topicnumber.setText(String.valueOf(model.getTopicsCount()));
		// The create time string is parsed and reformatted to a year-month-day date.
		textview_createtime.setText(SisterCommon.getDateStr(SisterCommon.getStringDateC(model.getCreateTime()), "yyyy-MM-dd"));
		textview_tribeinfo.setText(model.getIntro());
		DisplayImageOptions options=new DisplayImageOptions.Builder()
		.cacheOnDisk(SisterApplication.getInstance().isCache)
		.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
		.showImageOnFail(R.drawable.icon_user_default_head)
		.showImageForEmptyUri(R.drawable.icon_user_default_head)
		.build();
		UniversalImageHelper.getInstance().displayImage(model.getImageUrl(), imageview_photo,options, new SimpleImageLoadingListener());
		// A joined member sees the exit button. A member with userType 1 instead gets an edit
		// button on the title bar that opens TribeEditActivity. A non-member sees the join button,
		// styled as full once the member count reaches the maximum.
		if(model.getIsJoin() == 1){
			button_tribejosin.setVisibility(View.GONE);
			button_tribeexis.setVisibility(View.VISIBLE);
			if(model.getUserType() == 1){
				button_tribeexis.setVisibility(View.GONE);
				setRightButton2("编辑",0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityUtil.startActivity(mContext,TribeEditActivity.class, "TribeID", TribeID);
					}
				});
			}else{
				setRight2Miss();
			}
		}else{
			if(model.getUsersCount() >= model.getMaxUsers()){
				button_tribejosin.setBackgroundResource(R.drawable.tribe_button_notclick);
				button_tribejosin.setText(R.string.tribe_tribecard_full);
			}else{
				button_tribejosin.setBackgroundResource(R.drawable.tribe_button_save);
				button_tribejosin.setText(R.string.tribe_tribecard_applytribe);
			}
			button_tribejosin.setVisibility(View.VISIBLE);
			button_tribeexis.setVisibility(View.GONE);
			
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so coming back from editing shows the new card.
		NetWorkCommon.TribeCommon.findTribeInfo(TribeID,this);
	}

}
