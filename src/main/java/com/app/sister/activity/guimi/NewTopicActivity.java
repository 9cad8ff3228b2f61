/*
 * Composes a new topic, with a title, a body and up to three images, and posts it to the tribe
 * whose ID comes in the launching intent. Images come from the camera or gallery through
 * PictureMenu. onActivityResult compresses each one, and showImg adds a thumbnail and records its
 * file path in paths. The send button checks both texts, packs every image in paths into a JSON
 * array and calls createTopic. The isSubmit flag blocks a second send until httpResponse reports
 * an error. paths and the pending camera file name survive a rebuild of the screen through the
 * saved instance state.
 */
package com.app.sister.activity.guimi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.app.sister.Constant;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.activity.tribe.TribeInfoActivity;
import com.app.sister.bean.user.User;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.FileHelper;
import com.app.sister.util.FileUtil;
import com.app.sister.util.ImageHelper;
import com.app.sister.util.StringUtil;
import com.app.sister.util.TakePictureUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.Util;
import com.app.sister.view.ImgView;
import com.app.sister.view.PictureMenu;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

public class NewTopicActivity extends BaseActivity implements
		HttpResponseListener {

	/**
	 * img holds the JSON array of encoded images sent with the topic, or null when there are none.
	 */
	private String					img, title, info, tribeID;
	
	// 选取图片
	private PictureMenu				menu;
	private Button					b_take, b_pick;
	// 添加照片
	private LinearLayout			linear_img;
	private ImageView				b_img;
	// 存放照片的路径
	private ArrayList<String>		paths		= new ArrayList<String>();
	private String					saveImageName;
	private int						screenWidth	= 0;
	private int						marginSize	= 10;
	private int						width;
	private boolean					isSubmit	= false;
	private RelativeLayout			relative_main;
	private EditText				e_title, e_info;

	@Override
	protected void initView() {
		initTitleView();
		addContent(R.layout.activity_newtopic);
		Intent i = getIntent();
		tribeID = i.getStringExtra("TribeID");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		marginSize = ConvertUtil.dip2px(this, marginSize);
		screenWidth = dm.widthPixels;
		// Three square thumbnails share a row with four margins; for a 1080px screen and a 30px
		// margin, width is (1080 - 120) / 3 = 320. It must be set before initPop, which sizes the
		// add button from it.
		width = (screenWidth - marginSize * 4) / 3;
		initPop();
		linear_img = (LinearLayout) findViewById(R.id.linear_img);
		e_title = (EditText) findViewById(R.id.e_title);
		e_info = (EditText) findViewById(R.id.e_info);
		relative_main = (RelativeLayout) findViewById(R.id.relative_main);
		// The add button starts as the only child, and showImg keeps it last.
		linear_img.addView(b_img);
	}

	// 弹出图片选择框内容
	public void initPop() {
		LayoutParams params = new LayoutParams(width, width);
		params.setMargins(0, 0, marginSize, 0);
		b_img = new ImageView(this);
		b_img.setLayoutParams(params);
		b_img.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				hideSoftKeyboard();
				// menu is created later in initData, so this only works once initData has run.
				menu.showPopupWindow(relative_main);
			}

		});
		b_img.setImageResource(R.drawable.add);
	}

	@Override
	protected void initData() {
		menu = new PictureMenu(this);
		b_take = menu.b_take;
		b_pick = menu.b_pick;
		b_take.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				menu.dis();
				// The three-image limit is checked here, when the menu is used, and not in
				// showImg.
				if (paths.size() >= 3) {
					ToastUtil.showShotToast("最多可以选三张图片");
				} else {
					String newImageName = TakePictureUtil.getNewImageName("png");
					String imageUrl = NewTopicActivity.this
							.getExternalFilesDir(
									Environment.DIRECTORY_DCIM).getPath();
					// Kept in a field so onActivityResult can find the photo when getPicture
					// returns no path.
					saveImageName = imageUrl + "/" + newImageName;
					TakePictureUtil.takePicture(NewTopicActivity.this,
							newImageName, imageUrl);
					
				}

			}
		});
		b_pick.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				menu.dis();
				if (paths.size() >= 3) {
					ToastUtil.showShotToast("最多可以选三张图片");
				} else {
					TakePictureUtil.pickPicture(NewTopicActivity.this);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = TakePictureUtil.getPicture(this, requestCode, resultCode,
				data, false);
		String urlPhoto = this.getExternalFilesDir(
				Environment.DIRECTORY_DCIM).getPath();
		// A non-empty path means getPicture resolved an image; otherwise a successful result is
		// taken to be the camera photo at saveImageName. A cancelled result adds nothing.
		if (path != null && path.length() > 0) {
			path = TakePictureUtil.saveCompressionImage(path, false, urlPhoto);
			showImg(path);
		} else if (resultCode == RESULT_OK) {
			saveImageName = TakePictureUtil.saveCompressionImage(saveImageName,
					true, urlPhoto);
			showImg(saveImageName);
		}
	}

	// 显示已添加小图片
	public void showImg(final String path) {
		// The add button is removed and re-added after the new thumbnail so it stays at the end of
		// the row.
		linear_img.removeView(b_img);
		final ImgView imgView = new ImgView(this);
		LayoutParams params = new LayoutParams(width, width);
		params.setMargins(0, 0, marginSize, 0);
		imgView.setLayoutParams(params);
		paths.add(path);
		ImageHelper.getInstance_2().displayImage("file:///" + path,imgView.img_big ,0,0,this);
		imgView.img_delete.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// ArrayList.remove(Object) drops only the first equal path, so a file added twice
				// leaves one entry behind.
				paths.remove(path);
				linear_img.removeView(imgView);

			}
		});
		linear_img.addView(imgView);
		linear_img.addView(b_img);
	}

	/**
	 * 自定义标题栏
	 */
	public void initTitleView() {
		setTitleText(R.string.action_bar_title_newstopic);
		setLeftButton("取消", 0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightButton2("发送", 0, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				title = e_title.getText().toString();
				info = e_info.getText().toString();
				// An empty title is rejected first, and the body is checked only when the title
				// passes.
				if (StringUtil.isAllSpace(title) || title.length() == 0) {
					ToastUtil.showShotToast("标题不能为空");
				} else if (StringUtil.isAllSpace(info) || info.length() == 0) {
					ToastUtil.showShotToast("内容不能为空");
				} else {
					// isSubmit is set before the request and is cleared only on the retryable
					// error paths in httpResponse.
					if (!Util.isFastDoubleClick() && !isSubmit) {
						isSubmit = true;
						// No images now sends none, even after an earlier send with images failed.
						img = null;
						if (paths.size() > 0) {
							JsonArray jsons = new JsonArray();
							// Each file is read whole and turned into a string by
							// ConvertUtil.convertBytes; two images give an array of two objects,
							// each with ImgExt and ImgContent.
							for (int i = 0; i < paths.size(); i++) {
								JsonObject jo = new JsonObject();
								File file = new File(paths.get(i));
								byte[] bytes = FileUtil.toByteArray(file);
								String fileStr = ConvertUtil.convertBytes(bytes);
								jo.addProperty("ImgExt",
										FileUtil.getFileExt(file));
								jo.addProperty("ImgContent", fileStr);
								jsons.add(jo);
							}
							img = jsons.toString();
						}
						NetWorkCommon.GirlFriendCommon.createTopic(tribeID,title,info, img, NewTopicActivity.this);
					}
				}
			}
		});

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putStringArrayList("children", paths);
		// The camera's target path, for a photo whose result comes after the screen is rebuilt.
		savedInstanceState.putString("saveImageName", saveImageName);
		savedInstanceState.putSerializable("user",
				SisterApplication.getInstance().currUser);
		Log.e("save", "----------------------------------");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// showImg adds each path again, so rebuild the list from the saved copy
		ArrayList<String> savedPaths = savedInstanceState.getStringArrayList("children");
		paths = new ArrayList<String>();
		saveImageName = savedInstanceState.getString("saveImageName");
		// Puts the saved user back on the application instance, which the save step stored beside
		// the paths.
		SisterApplication.getInstance().currUser = (User) savedInstanceState
				.getSerializable("user");
		// Clears any thumbnails that are still present, so the rebuild below does not show them
		// twice.
		linear_img.removeAllViews();
		// showImg keeps the add button last; with no saved paths it is put back here.
		linear_img.addView(b_img);
		if (savedPaths != null) {
			for (int i = 0; i < savedPaths.size(); i++) {
				showImg(savedPaths.get(i));
			}
		}
		Log.e("return", "----------------------------------");
	}
	
	@Override
	public void httpResponse(String data, int code, String message,
			boolean islast, int id) {
		// Only the NEW_TOPIC reply is handled; any other id is ignored.
		switch (id) {
		case HttpParam.ID.NEW_TOPIC:
			if (code == HttpParam.RESPON_SUCCESS) {
				ToastUtil.showShotToast("发送成功");
				// On success the files under Constant.IMG_PATH are deleted, the screen closes, and
				// the static TribeInfoActivity instance is reset to page 1 with its refresh flags
				// raised.
				FileHelper.delAllFile(Constant.IMG_PATH);
				finish();
				TribeInfoActivity.instance.pageIndex = 1;
				TribeInfoActivity.instance.isRefresh = true;
				TribeInfoActivity.instance.isNewTopicRefresh = true;
			} else if(code == 3){
				ToastUtil.showShotToast(message);
				finish();
			}else if (code == HttpParam.RESPON_BAD_ID) {
				// An invalid-ID reply sends the user to login and allows another send.
				goLogin();
				isSubmit = false;
			} else {
				ToastUtil.showShotToast(message);
				isSubmit = false;
			}
		}

	}
}
