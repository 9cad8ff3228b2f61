/*
 * Runs the user-center page: it asks for the user's home info (name, photo, badge, unread count)
 * and for whether the Found entry should show. Both requests go through NetWorkCommon, with this
 * activity as the HttpResponseListener. httpResponse routes replies by request ID: home info
 * updates the header through opt_update_userInfo or sends the user to login on a bad ID, and the
 * Found reply stores a flag in AppConfig. The Found row is shown from the stored flag before the
 * new request goes out, so a changed server answer shows on the next resume. Four of the six menu
 * rows open their screens only after opt_check_login, together with a log call.
 */
package com.app.sister.activity.user;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.user.JsonUserCenterHome;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.StringUtils;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class UserCenterActivity extends BaseActivity implements
		View.OnClickListener, HttpResponseListener {

	public String LOGTAG = UserCenterActivity.class.getSimpleName();

	/**
	 * True only until the first home-info reply arrives; after that, failed home-info requests no
	 * longer show a toast.
	 */
	private boolean isFirst = true;

	/**
	 * Mirrors whether the stored Found flag is non-empty; it only drives the Found row's
	 * visibility.
	 */
	private boolean isShowFound = false;

	/**
	 * Copied from the application's login state in setDatas; opt_check_login relies on it, so it
	 * is only as current as the last setDatas call.
	 */
	private boolean login_flag;

	/**
	 * Matched in onActivityResult to run initData again after a login result.
	 */
	private static final int REQUEST_CODE_DEFAULT = 0x0001;

	private RelativeLayout relativeLayout_my_msg, relativeLayout_set,
			relativeLayout_my_point, relativeLayout_my_collection,
			relativeLayout_found, linearLayout_login;

	private CircleImageView circleImageView_headImg;

	private TextView textView_username, textView_unreadcount;

	ImageView imageView_user_type;

	private String photoPath_for_cache;

	private UserCenterActivity mContext;

	@Override
	protected void initView() {
		mContext = this;
		initTitleView();
		addContent(R.layout.activity_user_center);

		imageView_user_type = (ImageView) findViewById(R.id.imageView_user_type);
		relativeLayout_my_msg = (RelativeLayout) findViewById(R.id.relativeLayout_my_msg);
		relativeLayout_my_point = (RelativeLayout) findViewById(R.id.relativeLayout_my_point);
		relativeLayout_set = (RelativeLayout) findViewById(R.id.relativeLayout_set);
		relativeLayout_my_collection = (RelativeLayout) findViewById(R.id.relativeLayout_my_collection);
		relativeLayout_found = (RelativeLayout) findViewById(R.id.relativeLayout_found);
		linearLayout_login = (RelativeLayout) findViewById(R.id.linearLayout_login);
		circleImageView_headImg = (CircleImageView) findViewById(R.id.circleImageView_headImg);
		textView_username = (TextView) findViewById(R.id.textView_username);
		textView_unreadcount = (TextView) findViewById(R.id.textView_unreadcount);

		// 我的消息
		relativeLayout_my_msg.setOnClickListener(this);
		// 我的积分
		relativeLayout_my_point.setOnClickListener(this);
		// 应用设置
		relativeLayout_set.setOnClickListener(this);
		// 我的收藏
		relativeLayout_my_collection.setOnClickListener(this);
		// 登录
		linearLayout_login.setOnClickListener(this);
		// 发现
		relativeLayout_found.setOnClickListener(this);

		textview_userid = (TextView) findViewById(R.id.textview_userid);
	}

	@Override
	protected void initData() {
		setDatas(isFirst);
	}

	/**
	 * A logged-in user gets a home-info request; otherwise a dialog sends the user to the login
	 * page with a timeout message.
	 */
	public void setDatas(boolean isFirst) {
		SisterApplication application = SisterApplication.getInstance();
		login_flag = application.isLogin;

		if (login_flag) {
			NetWorkCommon.UserCenterCommon.findUserHomeInfoNews(this);
		} else {
			DialogUtil
					.showLoginActivity(mContext,
							"应用后台运行超时，自动跳转到登录页面");
		}
	}

	/**
	 * Any non-empty stored value shows the row; the isShowFound reply rewrites the value to "1" or
	 * to empty, so the visibility catches up on the next call.
	 */
	private void getIsShowFoundStatus() {
		String isShowFoundString = AppConfig
				.getAppConfig(mContext)
				.get("temp_sp_is_show_found");
		isShowFound = !StringUtils.isEmpty(isShowFoundString);
		if (isShowFound) {
			relativeLayout_found.setVisibility(View.VISIBLE);
		} else {
			relativeLayout_found.setVisibility(View.GONE);
		}
		NetWorkCommon.UsersCommon.isShowFound(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both calls send requests whose replies arrive later through httpResponse.
		getIsShowFoundStatus();
		setDatas(isFirst);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// After a restart, onResume also runs and calls setDatas, so one return from the
		// background sends the home-info request twice.
		setDatas(isFirst);
	}

	public void initTitleView() {
		setTitleText(R.string.action_bar_title_user_usercenter);
		setLeftMiss();
		setRight2Miss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayout_login:
			ActivityUtil.startActivity(mContext, UserMyProfileActivity.class);
			break;
		case R.id.relativeLayout_my_collection:
			if (opt_check_login()) {
				ActivityUtil
						.startActivity(mContext, UserMyCollectionActivity.class);
				excuteLogHttp(10);
			}
			break;
		case R.id.relativeLayout_my_point:
			if (opt_check_login()) {
				ActivityUtil.startActivity(mContext, UserMyPointActivity.class);
				excuteLogHttp(12);
			}
			break;
		case R.id.relativeLayout_my_msg:
			if (opt_check_login()) {
				ActivityUtil.startActivity(mContext, UserSystemMessage.class);
				excuteLogHttp(11);
			}
			break;
		case R.id.relativeLayout_found:
			ActivityUtil.startActivity(mContext, UserCenterFoundActivity.class);
			break;
		case R.id.relativeLayout_set:
			if (opt_check_login()) {
				ActivityUtil.startActivity(mContext, UserCenterSetActivity.class);
				// 记录日志
				excuteLogHttp(13);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the cached login_flag; when it is false, this opens the login screen and the caller
	 * skips its own action.
	 */
	private boolean opt_check_login() {
		boolean flag = true;
		if (!login_flag) {
			ActivityUtil.startActivity(mContext, LoginActivity.class);
			flag = false;
		}
		return flag;
	}

	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		switch (id) {
		// 发送获取数据
		case HttpParam.ID.USERCENTER_GETSYSMSGCOUNT:
			if (HttpParam.RESPON_SUCCESS == code) {
				JsonUserCenterHome user = JsonUtil.json2Entity(data,
						JsonUserCenterHome.class);
				// 更新UI
				opt_update_userInfo(user);
			} else if (HttpParam.RESPON_BAD_ID == code) {// 没有权限,或者ID错误
				// A bad-ID code always sends the user to login with the server message, whatever
				// the value of isFirst.
				DialogUtil.showLoginActivity(mContext, message);
			} else {
				if (isFirst) {
					ToastUtil.showShotToast(message);
				}
			}
			isFirst = false;
			break;
		case HttpParam.ID.USER_ISSHOW_FOUND:
			if (HttpParam.RESPON_SUCCESS == code) {
				// The body is trimmed, so "1" surrounded by whitespace still counts; any other
				// successful body stores an empty string, which getIsShowFoundStatus reads as
				// hidden.
				if (data.trim().equals("1")) {
					AppConfig
							.getAppConfig(this)
							.set("temp_sp_is_show_found",
									"1");
				} else {
					AppConfig
							.getAppConfig(this)
							.set("temp_sp_is_show_found",
									"");
				}
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}

	private TextView textview_userid;

	private void opt_update_userInfo(JsonUserCenterHome user) {
		if (user == null) {
			return;
		}
		// The ID line is filled only when a nickname is present, and the ID comes from the
		// application's current user, not from this reply.
		if (user.getNickName() != null) {
			textView_username.setText(user.getNickName());
			textview_userid.setText("ID : "
					+ SisterApplication.getInstance().currUser.getUser_id());
		}
		String photoPath = user.getPhoto();

		// 同步的时候 防止刷新视图
		if (StringUtils.isEmpty(photoPath_for_cache)
				|| (!StringUtils.isEmpty(photoPath_for_cache) && !photoPath_for_cache
						.equals(photoPath))) {
			photoPath_for_cache = photoPath;
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheOnDisk(SisterApplication.getInstance().isCache)
					.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
					.showImageOnFail(R.drawable.icon_user_default_head)
					.showImageForEmptyUri(
							R.drawable.icon_user_default_head)
					.displayer(new FadeInBitmapDisplayer(300)).build();
			UniversalImageHelper.getInstance().displayImage(photoPath,
					circleImageView_headImg, options, new SimpleImageLoadingListener());
		}
		// 如果是晓兄晓妹
		if (user.getIsBrother() == 1) {
			imageView_user_type.setVisibility(View.VISIBLE);
			// A BrotherSex of 1 picks the news_men icon; any other value picks news_women.
			if (user.getBrotherSex() == 1) {
				imageView_user_type.setImageResource(R.drawable.news_men);
			} else {
				imageView_user_type.setImageResource(R.drawable.news_women);
			}
		} else {
			imageView_user_type.setVisibility(View.GONE);
		}

		ViewGroup.LayoutParams layoutParams = textView_unreadcount.getLayoutParams();
		// 显示未读消息数
		int notReadrUserMessageCount = user.getUnReadCount();
		// Counts above 99 show "99+" on a wider 25x20 dp badge; for example, 150 shows "99+",
		// while 7 shows "7" on a 20x20 dp badge.
		if (notReadrUserMessageCount > 99) {
			textView_unreadcount
					.setBackgroundResource(R.drawable.img_bg_red_ball_max_count);
			layoutParams.width = SisterCommon.ActivityCommon.dip2px(this, 25);
			layoutParams.height = SisterCommon.ActivityCommon.dip2px(this, 20);
			textView_unreadcount.setText("99+");
		} else {
			textView_unreadcount
					.setBackgroundResource(R.drawable.img_bg_red_ball_count);
			layoutParams.width = SisterCommon.ActivityCommon.dip2px(this, 20);
			layoutParams.height = SisterCommon.ActivityCommon.dip2px(this, 20);
			textView_unreadcount.setText(notReadrUserMessageCount + "");
		}
		// The badge is hidden when the count is zero or less, even though its text was already
		// set.
		if (notReadrUserMessageCount > 0) {
			textView_unreadcount.setVisibility(View.VISIBLE);
		} else {
			textView_unreadcount.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK with REQUEST_CODE_DEFAULT is handled; the extras must carry a "login"
		// boolean, and true reloads the page through initData.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_DEFAULT:
				boolean login = data.getExtras().getBoolean("login");
				if (login) {
					initData();
				}
				break;
			}
		}
	}
}
