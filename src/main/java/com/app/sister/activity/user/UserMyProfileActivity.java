/*
 * Shows the logged-in user's profile and lets them replace the avatar or open the edit screen.
 * initData asks the server for user info, and httpResponse fills the text views and loads the
 * avatar through the image loader. Tapping the avatar or its row opens a picture menu. A picked
 * image comes back under request code 113 and is sent to cropping with code 110. The crop result
 * is saved, compressed, encoded and uploaded. A successful upload reads head_file for a local
 * thumbnail and then queries the user info again, so the crop step must set head_file before the
 * upload reply arrives.
 */
package com.app.sister.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.user.JsonUserInfo2;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.BitmapUtils;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.FileUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.PictureTools;
import com.app.sister.util.PicturesMenu;
import com.app.sister.util.TakePictureUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class UserMyProfileActivity extends BaseActivity implements View.OnClickListener, HttpResponseListener {
	private String LOGTAG = UserMyProfileActivity.class.getSimpleName();
	/**
	 * Static reference to the most recently initialised instance; opt_edit, the password branch
	 * and the login dialogs use it as their context.
	 */
	private static UserMyProfileActivity mContext;

	private RelativeLayout relativeLayout_headImg;
	private CircleImageView circleImageView_headImg;
	private TextView textView_nickname, textView_age, textView_city, textView_constellatory, textView_skill;

	/**
	 * Request codes for the screens started from here; they must stay distinct from 110 and 113,
	 * which the picture flow in onActivityResult uses.
	 */
	private static final int REQUEST_CODE_MODIFY_USERINFO = 201;// 修改个人信息参数
	private static final int REQUEST_CODE_MODIFY_PWD = 202;// 重设密码参数

	/**
	 * Holds the cropped image, then the thumbnail after a successful upload; onDestroy recycles
	 * it.
	 */
	private Bitmap head_Bitmap = null;
	/**
	 * Set by the crop branch of onActivityResult and read by the upload reply to build the
	 * thumbnail.
	 */
	private File head_file;

	@Override
	protected void initView() {
		mContext = this;

		initTitleView();
		addContent(R.layout.activity_user_myprofile);

		relativeLayout_headImg = (RelativeLayout) findViewById(R.id.relativeLayout_headImg);

		textView_nickname = (TextView) findViewById(R.id.textView_nickname);
		textView_age = (TextView) findViewById(R.id.textView_age);
		textView_city = (TextView) findViewById(R.id.textView_city);
		textView_constellatory = (TextView) findViewById(R.id.textView_constellatory);
		textView_skill = (TextView) findViewById(R.id.textView_skill);
		circleImageView_headImg = (CircleImageView) findViewById(R.id.circleImageView_headImg);

		circleImageView_headImg.setOnClickListener(UserMyProfileActivity.this);
		relativeLayout_headImg.setOnClickListener(UserMyProfileActivity.this);
	}

	@Override
	protected void initData() {
		// The request is sent only when the application flag says logged in; otherwise the fields
		// stay blank and onResume finishes the screen.
		boolean login_flag = SisterApplication.getInstance().isLogin;
		if (login_flag) { // 已经登录 请求服务器，获取用户信息
			NetWorkCommon.UsersCommon.findUserInfoByID(UserMyProfileActivity.this);
		}
	}

	public void initTitleView() {
		setTitleText(R.string.action_bar_title_user_info);
		setLeftDefault();
		// Registering this activity as the listener routes the button's click to onClick as
		// btn_right2, which opens the editor.
		setRightButton2("     编辑",R.drawable.shape_rect_solid,this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circleImageView_headImg:
			// Both avatar targets need the SD card check because the crop result is written under
			// external storage.
			if (!FileUtil.existSDcard()) {
				ToastUtil.showShotToast("您没有SD卡无法上传头像！");
				break;
			}
			new PicturesMenu(this, true).showPopupWindow(circleImageView_headImg);
			break;
		case R.id.relativeLayout_headImg:
			if (!FileUtil.existSDcard()) {
				ToastUtil.showShotToast("您没有SD卡无法上传头像！");
				break;
			}
			new PicturesMenu(this, true).showPopupWindow(circleImageView_headImg);
			break;

		case R.id.btn_right2:
			opt_edit();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves every case below unexecuted, so no upload or refresh happens.
		if (resultCode != RESULT_OK) { // 返回码错误
			return;
		}
		Uri uri;
		Uri photoUri;
		Bundle extra;

		// Crops are requested as a w/2 by w/2 square; for example a MAX_WIDTH of 600 asks for 300
		// by 300.
		int w = BitmapUtils.MAX_WIDTH;
		switch (requestCode) {
		// Crop result. When both a data URI and a bitmap in the extras are returned, the extras
		// bitmap is read second and replaces the bitmap decoded from the file.
		case 110: // 裁剪返回
			// 相册和相机
			photoUri = data.getData();
			if (photoUri != null) {
				// 相机
				head_Bitmap = BitmapFactory.decodeFile(photoUri.getPath());
			}
			extra = data.getExtras();
			if (extra != null && extra.get("data") != null) {
				// 相册
				head_Bitmap = (Bitmap) extra.get("data");
			}
			//保存文件
			String imagesDirectory = Environment.getExternalStorageDirectory().getPath() + "/xiaomeimei/image/";
			// The current time in the file name gives each crop its own file instead of
			// overwriting the previous one.
			head_file = PictureTools.savePhotoToSDCard(head_Bitmap, imagesDirectory, "temp_img" + System.currentTimeMillis());
			String urlPhoto = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
			// The compressed copy is the one whose bytes, encoded as a string, and whose extension
			// are uploaded; head_file keeps the uncompressed save for the later thumbnail.
			String imgPath = TakePictureUtil.saveCompressionImage(head_file.getPath(), true, urlPhoto);
			File fileInfoHead = new File(imgPath);
			byte[] bytes = FileUtil.toByteArray(fileInfoHead);
			String PhotoContent = ConvertUtil.convertBytes(bytes);
			String PhotoExt = FileUtil.getFileExt(fileInfoHead);
			// to server
			NetWorkCommon.UsersCommon.uploadUserHead(PhotoContent, PhotoExt, UserMyProfileActivity.this);
			break;

		case 113: // 查询相册返回
			// When the picker returns no intent, the path recorded by
			// PictureTools.getCurrentPhotoPath is used instead.
			if (data != null) {
				uri = data.getData();
			} else {
				uri = Uri.fromFile(PictureTools.getCurrentPhotoPath());
			}
			uri = SisterCommon.FileCommon.GetImageURI(uri, UserMyProfileActivity.this);
			// Starts a 1:1 crop whose result returns through case 110 of this method.
			PicturesMenu.cropPictures(uri, 1, 1, w / 2, w / 2, 110);
			break;

		case REQUEST_CODE_MODIFY_USERINFO: // 编辑资料
			if (data != null && data.getExtras() != null) {
				// The profile is fetched again only when the editor reports that it saved changes.
				boolean isSaved = data.getBooleanExtra("isSaved", false);
				if (isSaved) { // 获取保存过-刷新
					NetWorkCommon.UsersCommon.findUserInfoByID(UserMyProfileActivity.this);
				}
			}
			break;

		case REQUEST_CODE_MODIFY_PWD: // 修改密码
			if (data != null && data.getExtras() != null) {
				boolean isUpdated = data.getBooleanExtra("isUpdated", false);
				if (isUpdated) { // 修改过-重新登录
					// The profile screen closes before the login screen opens, so it is not left
					// under it.
					finish();
					ActivityUtil.startActivity(mContext, LoginActivity.class);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check keeps a bitmap from being recycled twice.
		if (head_Bitmap != null && !head_Bitmap.isRecycled()) {
			head_Bitmap.recycle();
			head_Bitmap = null;
		}
	}

	// ########### Click事件

	/**
	 * 编辑
	 */
	private void opt_edit() {
		ActivityUtil.jumpToPage(mContext, UserMyProfileEditActivity.class, null, true, REQUEST_CODE_MODIFY_USERINFO,
				false);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		boolean login_flag = SisterApplication.getInstance().isLogin;
		if (!login_flag) { // 已经退出登录
			finish();
		}
	}

	/**
	 * 显示用户信息
	 * 
	 * @param user
	 */
	private void opt_update_userInfo(JsonUserInfo2 user) {
		// Null fields are shown as empty text.
		textView_nickname.setText(user.getNickName() == null ? "" : user.getNickName());
		textView_age.setText(user.getAge() == null ? "" : user.getAge());
		textView_city.setText(user.getFullCityName() == null ? "" : user.getFullCityName());
		textView_constellatory.setText(user.getConstellationName() == null ? "" : user.getConstellationName());
		textView_skill.setText(user.getSpecialty() == null ? "" : user.getSpecialty());

		// 用户头像-取用户默认头像
		String photoPath = user.getPhotoPath();
		// Stores the server photo path on the application's current user before the image is
		// loaded.
		SisterApplication.getInstance().currUser.setUser_photo(photoPath);
		// Caching follows the application's disk and memory flags; the default head image shows
		// while loading, on failure and for an empty path, and images fade in over 300 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(SisterApplication.getInstance().isCache).cacheInMemory(SisterApplication.getInstance().isCacheRAM)
				.showStubImage(R.drawable.icon_user_default_head)
				.showImageOnFail(R.drawable.icon_user_default_head)
				.showImageForEmptyUri(R.drawable.icon_user_default_head)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		UniversalImageHelper.getInstance().displayImage(photoPath, circleImageView_headImg, options,
				new SimpleImageLoadingListener());
	}

	// ########## 网络请求方法-接口回调
	@Override
	public void httpResponse(String data, int code, String message, boolean islast, int id) {
		switch (id) {
		case HttpParam.ID.USER_UPDATE_PHOTO: // 上传头像
			if (code == HttpParam.RESPON_SUCCESS) {
				int w = BitmapUtils.MAX_WIDTH;
				// Shows the local thumbnail at once; the follow-up info query then reloads the
				// server image into the same view.
				head_Bitmap = BitmapUtils.thumb(w, w, head_file.getAbsolutePath());// 生成缩略图
				circleImageView_headImg.setImageBitmap(head_Bitmap);
				ToastUtil.showShotToast("头像更新成功！");
				NetWorkCommon.UsersCommon.findUserInfoByID(UserMyProfileActivity.this);// 取新的图片
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(mContext, message);
			} else {
				ToastUtil.showShotToast(message);
				ToastUtil.showShotToast("头像更新失败！");
			}
			break;

		case HttpParam.ID.USER_GET_INFO: // 查询用户信息
			if (code == HttpParam.RESPON_SUCCESS) {
				JsonUserInfo2 user = JsonUtil.json2Entity(data, JsonUserInfo2.class);
				opt_update_userInfo(user);
			} else if (code == HttpParam.RESPON_BAD_ID) {
				LogUtil.i(LOGTAG, message);
				// An invalid session on the info query closes this screen before showing the login
				// screen.
				finish();
				DialogUtil.showLoginActivity(mContext, message);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;

		default:
			break;
		}
	}
}
