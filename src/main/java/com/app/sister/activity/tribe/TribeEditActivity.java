/*
 * Edits a tribe's name, category, intro and logo, then sends the changes to the server. initView
 * wires the views and click handlers, initData asks for the tribe's current details, and
 * httpResponse fills the form from that reply and handles the reply to a save. A new logo arrives
 * through onActivityResult as a picked or taken photo and then a crop; it is compressed, previewed
 * and uploaded to OSS by bindTribeLogo, while OssFileHandler updates the progress circle. The
 * flags isUploading, isUploadSucess and isSaveTribe are shared by these paths and decide when
 * checkUserInput may call saveTribe.
 */
package com.app.sister.activity.tribe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.model.OSSResponseInfo;
import com.aliyun.mbaas.oss.storage.TaskHandler;
import com.app.sister.AppConfig;
import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.bean.guimi.TribeOutDtoBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.control.LoadingCircleView;
import com.app.sister.oss.OSSCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.BitmapUtils;
import com.app.sister.util.DialogUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.LogUtil;
import com.app.sister.util.PictureTools;
import com.app.sister.util.PicturesMenu;
import com.app.sister.util.TakePictureUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.UniversalImageHelper;
import com.app.sister.util.Util;
import com.app.sister.view.PictureMenu;
import com.app.sister.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.lang.ref.WeakReference;

public class TribeEditActivity extends BaseActivity implements HttpResponseListener{

	private EditText editText_tribename,e_info;
	private Button button_tribecreate;
	private OSSCommon ossCommon;  //oss访问类
	/**
	 * Object key for the current upload, rebuilt with a fresh GUID each time bindTribeLogo runs.
	 */
	private String ossFileURL;    //oss缓存地址
	/**
	 * Logo value sent by saveTribe; it is set from the loaded tribe in bindTribeInfo or from what
	 * sendData returns when an upload starts.
	 */
	private String ossTrueFileURL = ""; //oss真实地址
	private boolean isUploading = false;  //是否上传中
	/**
	 * Starts true, so a tribe saved without picking a new logo passes the upload check in
	 * checkUserInput.
	 */
	private boolean isUploadSucess = true; //是否上传成功
	private RoundAngleImageView imageview_photo;
	private RelativeLayout linearLayout_tribetype;
	private LoadingCircleView loading_cirle_view;
	OssFileHandler ossFileHandler;  //传送oss的handler
	private String tribeLogo;    //小组的图片路径，
	private TextView textview_tribename;//小组类别的textview
	/**
	 * Empty until bindTribeInfo or the category picker sets it; checkUserInput refuses to save
	 * while it is empty.
	 */
	private String tribeTypeID = "";//小组类别ID
	/**
	 * Set before saveTribe and cleared on every failed save reply, so only one update request is
	 * in flight at a time.
	 */
	private boolean isSaveTribe = false;  //是否正在保存小组
	private String TribeID;
	private TribeOutDtoBean editModel;
	private PictureMenu menu;
	private Button b_pick;
	private Button b_take;
	
	@Override
	 protected void initView() {
		
		addContent(R.layout.activity_tribe_tribeedit);
		
		// Null if the extra is missing; the same value is used both for the load in initData and
		// for the update in saveTribe.
		TribeID = getIntent().getStringExtra("TribeID");   //小组ID
		
		ossCommon = new OSSCommon(this);   //oss上传类 
		ossFileHandler = new OssFileHandler(this);  //上传oss的handler
		initTitleView();         //初始化标题视图
		
		editText_tribename = (EditText) findViewById(R.id.editText_tribename);   //小组名称的输入
		e_info = (EditText) findViewById(R.id.e_info);  //小组简介的输入
		button_tribecreate = (Button) findViewById(R.id.button_userabout_logout);  //保存的按钮
		textview_tribename = (TextView) findViewById(R.id.textview_tribename);  //小组类别的textview
		linearLayout_tribetype = (RelativeLayout) findViewById(R.id.linearLayout_tribetype);  //点击选择小组类别
		imageview_photo = (RoundAngleImageView) findViewById(R.id.imageview_photo);  //小组的图片
		loading_cirle_view = (LoadingCircleView) findViewById(R.id.loading_cirle_view); //小组自定义上传进度条
		loading_cirle_view.setVisibility(View.GONE);    
		
		// Pulling focus onto the image keeps it off the two text fields when the screen opens.
		imageview_photo.setFocusable(true);                           //设置焦点
		imageview_photo.requestFocus();                               //使他获取焦点
		imageview_photo.requestFocusFromTouch();                      //通过touch

		button_tribecreate.setOnClickListener(new OnClickListener() {  //保存按钮的监听
			
			@Override
			public void onClick(View v) {                              //点击
				checkUserInput();                                      //检查用户输入
			}
		});
		
		linearLayout_tribetype.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Request code 102 brings the chosen category back into the 102 branch of
				// onActivityResult.
				ActivityUtil.jumpToPage(TribeEditActivity.this, SelectTribeTypeActivity.class, null, true, 102,false);
			}

		});
		
		menu = new PictureMenu(this);
		b_take = menu.b_take;                                     //拍照
		b_pick = menu.b_pick;                                     //去相册中选取照片
		
		imageview_photo.setOnClickListener(new OnClickListener(){  //点击图片选择
			@Override
			public void onClick(View v) {
				// While an upload runs, taps on the image are ignored, so a second upload cannot
				// start over the first.
				if (!isUploading) {                                //是否在上传，如果否！
					hideSoftKeyboard();                           //隐藏软键盘
					PicturesMenu picturesMenu = new PicturesMenu(
							TribeEditActivity.this, true);
					picturesMenu.showPopupWindow(imageview_photo); //弹出菜单

				}
			}
		});
		
		b_take.setOnClickListener(new OnClickListener() {         //拍照或者取照片的响应
			@Override
			public void onClick(View v) {
				menu.dis();
				// The photo is written to the app's own DCIM directory under a new png name, and
				// the result comes back through onActivityResult.
				String imageName = TakePictureUtil.getNewImageName("png");//新建名字
				String imageUrl = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();//外部路径
				TakePictureUtil.takePicture(TribeEditActivity.this, imageName,//拍照
						imageUrl);
			}
		});
		b_pick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.dis();
				TakePictureUtil.pickPicture(TribeEditActivity.this);
			}
		});
		
	}	
	
	
	@Override
	protected void initData() {
		NetWorkCommon.TribeCommon.findTribeInfo(TribeID, this);
	}
	
	/**
	 * 保存小组信息
	 */
	private void saveTribe() {
		String tribename = editText_tribename.getText().toString();  //名字
		String info = e_info.getText().toString();                   //简介
		// The ID is the one the screen was opened with, so a save needs no 435 response; until
		// that arrives, with no new logo, ossTrueFileURL is empty and the server keeps the current
		// logo.
		NetWorkCommon.TribeCommon.updateTribe(TribeID, tribename,tribeTypeID, info, ossTrueFileURL,this);
	}
	
	/**
	 * 校验用户信息
	 */
	private void checkUserInput(){
		
		String tribename = editText_tribename.getText().toString();   //小组名字
		String info = e_info.getText().toString();                    //小组简介
		
		// The checks run in this order and only the first failure is shown. For example, a name of
		// " a " trims to one character and is rejected, while an intro of "  a" is not trimmed and
		// passes with length 3.
		if (isUploading) {
			ToastUtil.showShotToast("头像正在上传中");
		}else if (!isUploadSucess) {
			ToastUtil.showShotToast("请上传小组头像");
		}else if (tribename.trim().length()<2) {
			ToastUtil.showShotToast("小组名称至少2-10个字符");
		}else if (tribeTypeID.length() == 0) {
			ToastUtil.showShotToast("请选择类别");
		}else if (info.length()<3) {
			ToastUtil.showShotToast("简介描述至少3个字符");
		}else if (!Util.isFastDoubleClick() && !isSaveTribe) {
			isSaveTribe = true;
			saveTribe();
		}
	}
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns under goTopCode, and any result other than RESULT_OK, are ignored.
		if (requestCode != AppConfig.goTopCode) {// 判断请求码
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 102:     //选择小组类别返回
					if (data != null) {
						String RegionName = data.getExtras().getString(
								"RegionName");
						tribeTypeID = data.getExtras().getString("RegionID");
						textview_tribename.setText(RegionName);
					}
					break;

				case 113:     //拍照或选取照片返回
					Uri uri;
					if (data != null) {
						uri = data.getData(); // 获取系统拍照所保存到指定地址的uri
					} else {
						// With no intent data, the photo is read back from the path PictureTools
						// holds for the last capture.
						uri = Uri.fromFile(PictureTools.getCurrentPhotoPath());// 没有指定特定存储路径的时候
					}

					// 对图片地址的获取做了处理
					uri = SisterCommon.FileCommon.GetImageURI(uri, this);
					int px = BitmapUtils.MAX_WIDTH;
					// Asks for a square 1:1 crop at half of BitmapUtils.MAX_WIDTH on each side,
					// returned under request code 110.
					PicturesMenu.cropPictures(uri, 1, 1, px / 2, px / 2,
							110);
					break;

				case 110:     //裁剪照片返回
					if (data != null) {
						// 获取Uri
						Uri uriHead = data.getData();
						Bitmap head_Bitmap = null;
						// 如果Uri不为null
						if (uriHead != null) {
							// 解析Uri获得Bitmap
							head_Bitmap = BitmapFactory.decodeFile(uriHead
									.getPath());
						}
						// 获得Extras
						Bundle bundle = data.getExtras();
						//如果Extras不为null
						if (bundle != null && bundle.get("data") != null) {
							// 获得Bitmap
							head_Bitmap = (Bitmap) bundle.get("data");
						}
						String strPath = Environment
								.getExternalStorageDirectory().getPath()
								+ "/xiaomeimei/image/";
						File head_file = PictureTools.savePhotoToSDCard(
								head_Bitmap, strPath, "temp_img"
										+ System.currentTimeMillis());
						// 压缩图片
						String urlPhoto = getExternalFilesDir(
								Environment.DIRECTORY_DCIM).getPath();
						// The saved crop is compressed into the DCIM directory, and that
						// compressed file path becomes the logo that is previewed and uploaded.
						tribeLogo = TakePictureUtil
								.saveCompressionImage(head_file.getPath(), true,
										urlPhoto);
						bindTribeLogo();
					}
					break;
				}
			}
		}
	}
	
	/**
	 * 显示小组图片并上传到oss
	 */
	private void bindTribeLogo() {
		
		loading_cirle_view.setVisibility(View.VISIBLE);    //上传中的转动的圈圈
		isUploading = true;   //正在上传
		
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();  
        // Decodes at half width and half height, a quarter of the pixels, for the preview only;
        // the upload reads the full file at tribeLogo.
        bfOptions.inSampleSize = 2;
		Bitmap bm = BitmapFactory.decodeFile(tribeLogo,bfOptions);
		imageview_photo.setImageBitmap(bm);                      //在活动中显示照片
		ossFileURL = "tribe_image/"+SisterCommon.GUID.generateGUID()+".jpg";  //OSS存储名字
		TaskHandler handler = null;
		// ossTrueFileURL changes as soon as the upload starts, but isUploading stays true until a
		// callback arrives, so checkUserInput cannot save with it before then.
		ossTrueFileURL = ossCommon.sendData(tribeLogo, ossFileURL, "jpg",handler, new SaveCallback() {   //开始发送图片
			@Override
			public void onSuccess(String objectKey) {            //上传成功后
				isUploading = false;                             //上传结束
				isUploadSucess = true;                           //上传成功
			}

			@Override
			public void onFailure(String objectKey, OSSException ossException) { //失败
				if (ossException.getExceptionType() == OSSException.ExceptionType.OSS_EXCEPTION) {
					ossException.getObjectKey();
					OSSResponseInfo respInfo = ossException.getOssRespInfo();
					respInfo.getResponseInfoDom();
					respInfo.getCode();
					respInfo.getRequestId();
					respInfo.getHostId();
					respInfo.getMessage();
					ossException.toString();
					ossException.printStackTrace();
				}
				// Clearing isUploading lets the user pick another photo, and isUploadSucess false
				// makes checkUserInput refuse to save until a later upload succeeds.
				isUploading = false;
				isUploadSucess = false;
				ossFileHandler.sendEmptyMessage(loading_cirle_view.getMax());
				ToastUtil.showShotToast("网络异常");       //网络异常
			}

			@Override
			public void onProgress(String saveFileName, int nowFileSize, //过程中的变化
					int sumFileSize) {
				// Converting to double avoids integer division, which would give 0 until the very
				// end. For example, 512 of 2048 bytes gives 0.25, which becomes 25. A total of 0
				// gives a non-finite quotient, which the int cast turns into 0 for 0/0 and into
				// Integer.MAX_VALUE otherwise.
				double double_nowFileSize = nowFileSize * 1.0;
				double double_sumFileSize = sumFileSize * 1.0;
				int tempIntResult = (int) ((double_nowFileSize / double_sumFileSize) * 100); //上传完成度百分比
				ossFileHandler.sendEmptyMessage(tempIntResult);              //发送handler
			}
		});
	}
	
	
	private void initTitleView(){
		setTitleText(R.string.action_bar_title_tribe_edit);     //标题
		setLeftDefault();                                      //返回按钮
		setRight2Miss();                                       //最右边的icon为空
	}
	
	private void bindTribeInfo(){
		// Fills the form from the loaded tribe. Copying its image URL into ossTrueFileURL means a
		// save without a new photo sends the current logo back unchanged.
		editText_tribename.setText(editModel.getName());
		textview_tribename.setText(editModel.getCategoryName());
		tribeTypeID = editModel.getCategoryId();
		e_info.setText(editModel.getIntro());
		ossTrueFileURL = editModel.getImageUrl();
		// Caching follows the application's flags, and the default head image is shown when the
		// URL is empty or the load fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheOnDisk(SisterApplication.getInstance().isCache)
		.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
		.showImageOnFail(R.drawable.icon_user_default_head)
		.showImageForEmptyUri(R.drawable.icon_user_default_head).build();
		UniversalImageHelper.getInstance().displayImage(
				editModel.getImageUrl(), imageview_photo,
				options, new SimpleImageLoadingListener());
	}
	
	
	@Override
	public void httpResponse(String data, int code, String message,boolean islast, int id) {
		// Replies are told apart by request id; ids not listed here are ignored.
		switch (id) {
		case HttpParam.ID.TRIBES_GETTRIBECARD:     //查询小组信息
			if (code == HttpParam.RESPON_SUCCESS) { //如果成功
				// A reply that fails to parse is swallowed, and the form is left as it was.
				try {
					editModel = JsonUtil.json2Entity(data,TribeOutDtoBean.class);
					bindTribeInfo();
				} catch (Exception e) {
				}
			} else if (code == HttpParam.RESPON_BAD_ID) { //登录
				LogUtil.i(LOGTAG, message);
				DialogUtil.showLoginDialog(this, message);
			} else {
				ToastUtil.showShotToast(message);
			}
			break;
		case HttpParam.ID.TRIBES_UPDATETRIBE:     //保存小组信息
			if (code == HttpParam.RESPON_SUCCESS) { //如果成功
				try {
					// A body of exactly "1" means the update was stored, and the screen closes.
					// Any other body shows the server message and allows another save.
					if (data.equals("1")) {             //收到服务器返回保存成功的响应
						ToastUtil.showShotToast("保存成功");
						finish();
					} else if (code == HttpParam.RESPON_BAD_ID) { //登录
						LogUtil.i(LOGTAG, message);
						DialogUtil.showLoginDialog(this, message);
					} else {
						ToastUtil.showShotToast(message);
						isSaveTribe = false;
					}
				} catch (Exception e) {
					isSaveTribe = false;
				}
			} else if (code == HttpParam.RESPON_BAD_ID) { //登录
				// The flag is cleared before going to login so that saving works again when the
				// user returns.
				isSaveTribe = false;
				goLogin();
			} else {
				isSaveTribe = false;
				ToastUtil.showShotToast(message);
			}
			break;
		}
	}
	
	/**
	 * 
	* 处理Oss回调
	 */
	static class OssFileHandler extends Handler {
		/**
		 * Held weakly so that queued progress messages do not keep the activity reachable.
		 */
		WeakReference<TribeEditActivity> tribeEditActivity;
		public OssFileHandler(TribeEditActivity activity) {
			tribeEditActivity = new WeakReference<TribeEditActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// msg.what is either a percentage from onProgress or the circle's maximum, which is
			// sent on failure.
			tribeEditActivity.get().loading_cirle_view.setProgress(msg.what);
			// The circle hides only when the progress equals getMax() exactly. A final onProgress
			// call with the full size, or a failed upload, is what hides it.
			if (msg.what == tribeEditActivity.get().loading_cirle_view.getMax()) {
				tribeEditActivity.get().loading_cirle_view.setVisibility(View.GONE);
			}
		}
	}
}
