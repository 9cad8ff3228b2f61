/*
 * Lets the user create a tribe, gated by a server-side eligibility check. initData requests the
 * user's tribe info, and the reply enables the create button only when the group count is under
 * three and the score reaches the rule for that count. A logo is taken or picked, cropped (request
 * 113 then 110), compressed, and uploaded to OSS by bindTribeLogo. Upload progress goes through
 * OSSFilehandler to the loading circle, and the type screen returns under request 102.
 * checkUserInput validates the fields and confirms the points cost; saveTribe then sends the
 * create request, whose reply httpResponse handles alongside the eligibility reply.
 */
package com.app.sister.activity.tribe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.app.sister.bean.guimi.UserMyTribeInfoBean;
import com.app.sister.common.NetWorkCommon;
import com.app.sister.common.SisterCommon;
import com.app.sister.control.LoadingCircleView;
import com.app.sister.oss.OSSCommon;
import com.app.sister.service.http.HttpParam;
import com.app.sister.service.http.HttpResponseListener;
import com.app.sister.util.ActivityUtil;
import com.app.sister.util.BitmapUtils;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.PictureTools;
import com.app.sister.util.PicturesMenu;
import com.app.sister.util.TakePictureUtil;
import com.app.sister.util.ToastUtil;
import com.app.sister.util.Util;
import com.app.sister.view.PictureMenu;
import com.app.sister.view.RoundAngleImageView;

import java.io.File;
import java.lang.ref.WeakReference;

public class TribeCreateActivity extends BaseActivity implements HttpResponseListener {
	/**
	 * Holds the activity only weakly, so a queued progress message does not keep a finished
	 * activity alive; if the activity is gone the message is dropped.
	 */
	static class OSSFilehandler extends Handler {
		WeakReference<TribeCreateActivity> mActivity;

		OSSFilehandler(TribeCreateActivity activity) {

			mActivity = new WeakReference<TribeCreateActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TribeCreateActivity theActivity = mActivity.get();
			if (theActivity == null) {
				return;
			}
			// msg.what carries a percentage from onProgress or the view's max from onFailure;
			// reaching the max hides the circle.
			theActivity.loading_cirle_view.setProgress(msg.what);
			if (msg.what == theActivity.loading_cirle_view.getMax()) {
				theActivity.loading_cirle_view.setVisibility(View.GONE);
			}
		}
	}

	private EditText editText_tribename;
	private EditText e_info;
	private TextView textview_tribename;
	private Button button_tribecreate;
	private RelativeLayout linearLayout_tribetype;
	private RoundAngleImageView imageview_photo;
	private LoadingCircleView loading_cirle_view;
	/**
	 * Local path of the compressed logo, set when a cropped image arrives (case 110) and decoded
	 * for the preview and upload.
	 */
	private String tribeLogo;

	/**
	 * True from the start of bindTribeLogo until an upload callback; it blocks opening the photo
	 * menu and blocks creation in checkUserInput.
	 */
	private boolean isUploading = false;

	private OSSCommon ossCommon;
	private String ossFileURL;
	/**
	 * Returned by sendData as soon as the upload starts and sent as the logo in saveTribe; empty
	 * until a logo is chosen.
	 */
	private String ossTrueFileURL = "";
	/**
	 * Set only by the upload's onSuccess; creation is refused until it is true.
	 */
	private boolean isUploadSucess = false;

	OSSFilehandler ossFilehandler;

	private String tribeTypeID = "";


	private Button b_take, b_pick;

	private PictureMenu menu;

	/**
	 * Set when the cost dialog is confirmed and cleared on every failed create reply, so a second
	 * dialog cannot be opened while a request is pending.
	 */
	private boolean isSaveTribe = false;

	/**
	 * Set only by the eligible branch of bindUserMyTribeInfoModel; while false the create button
	 * does nothing.
	 */
	private boolean isCreateAllow = false;

	@Override
	protected void initView() {
		addContent(R.layout.activity_tribe_tribecreate);
		ossFilehandler = new OSSFilehandler(this);
		ossCommon = new OSSCommon(this);
		initTitleView();
		editText_tribename = (EditText) findViewById(R.id.editText_tribename);
		e_info = (EditText) findViewById(R.id.e_info);

		button_tribecreate = (Button) findViewById(R.id.button_userabout_logout);
		// Kept hidden until the eligibility reply arrives, so it cannot be tapped before its state
		// is known.
		button_tribecreate.setVisibility(View.GONE);
		textview_tribename = (TextView) findViewById(R.id.textview_tribename);
		linearLayout_tribetype = (RelativeLayout) findViewById(R.id.linearLayout_tribetype);
		imageview_photo = (RoundAngleImageView) findViewById(R.id.imageview_photo);
		loading_cirle_view = (LoadingCircleView) findViewById(R.id.loading_cirle_view);
		loading_cirle_view.setVisibility(View.GONE);
		imageview_photo.setFocusable(true);
		imageview_photo.requestFocus(); // 获取焦点
		imageview_photo.requestFocusFromTouch();

		button_tribecreate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkUserInput();
			}
		});

		linearLayout_tribetype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 102 matches the case in onActivityResult that reads the chosen
				// type's name and ID.
				ActivityUtil.jumpToPage(TribeCreateActivity.this, SelectTribeTypeActivity.class, null, true,
						102, false);
			}
		});
		menu = new PictureMenu(this);
		b_take = menu.b_take;
		b_pick = menu.b_pick;
		imageview_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isUploading) {
					hideSoftKeyboard();
					PicturesMenu menu = new PicturesMenu(TribeCreateActivity.this, true);
					menu.showPopupWindow(imageview_photo);

				}
			}
		});
		b_take.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu.dis();
				String imageName = TakePictureUtil.getNewImageName("png");
				// The camera writes into the app-specific DCIM directory; the result comes back to
				// onActivityResult.
				String imageUrl = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
				TakePictureUtil.takePicture(TribeCreateActivity.this, imageName, imageUrl);
			}
		});
		b_pick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu.dis();
				TakePictureUtil.pickPicture(TribeCreateActivity.this);
			}
		});
	}

	@Override
	protected void initData() {

		// The reply arrives in httpResponse under TRIBES_GETMYTRIBEINFO, which parses it and calls
		// bindUserMyTribeInfoModel.
		NetWorkCommon.TribeCommon.findGetMyTribeInfo(this);
	}

	private UserMyTribeInfoBean userMyTribeInfoModel;

	/**
	 * Chooses one of three button states from the group count and score. For example, with a group
	 * count of 1, a rule array of [0, 100, 300] and a score of 150, the full check fails and 150
	 * >= rule[1] = 100 passes, so creation is allowed.
	 */
	private void bindUserMyTribeInfoModel() {
		button_tribecreate.setVisibility(View.VISIBLE);
		if (userMyTribeInfoModel.getMyGroupCount() >= 3) {
			button_tribecreate.setBackgroundResource(R.drawable.tribe_button_notclick);
			button_tribecreate.setText(R.string.tribe_buttoncreate_groupfull);
			button_tribecreate.setTextColor(getResources().getColor(R.color.common_bg_white));
		} else if (userMyTribeInfoModel.getUserScore() >= userMyTribeInfoModel.getTribeRule()[userMyTribeInfoModel
				.getMyGroupCount()]) {
			isCreateAllow = true;
			button_tribecreate.setBackgroundResource(R.drawable.tribe_button_save);
			button_tribecreate.setText(R.string.tribe_buttoncreate);
			button_tribecreate.setTextColor(getResources().getColor(R.color.common_bg_white));
		} else {
			button_tribecreate.setBackgroundResource(R.drawable.tribe_button_notclick);
			button_tribecreate.setText(R.string.tribe_buttoncreate_scorenot);
			button_tribecreate.setTextColor(getResources().getColor(R.color.common_bg_white));
		}
	}

	private void saveTribe() {
		String tribeName = editText_tribename.getText().toString();
		String tribeInfo = e_info.getText().toString();
		// The type ID comes from the type screen and the logo URL from bindTribeLogo.
		NetWorkCommon.TribeCommon.createTribe(tribeName, tribeTypeID, tribeInfo, ossTrueFileURL, this);
	}

	/**
	 * The checks run in order and the first failure shows a toast and stops. The name is trimmed
	 * before its length check, but the intro is not.
	 */
	private void checkUserInput() {
		if (isCreateAllow) {
			String tribeName = editText_tribename.getText().toString();
			String tribeInfo = e_info.getText().toString();
			if (isUploading) {
				ToastUtil.showShotToast("头像正在上传中");
			} else if (!isUploadSucess) {
				ToastUtil.showShotToast("请上传小组头像");
			} else if (tribeName.trim().length() < 2) {
				ToastUtil.showShotToast("小组名称至少2-10个字符");
			} else if (tribeTypeID.length() == 0) {
				ToastUtil.showShotToast("请选择类别");
			} else if (tribeInfo.length() < 3) {
				ToastUtil.showShotToast("简介描述至少3个字符");
			} else {
				// The double-click filter and isSaveTribe together keep the confirmation dialog
				// from opening twice.
				if (!Util.isFastDoubleClick()) {
					if (!isSaveTribe) {
						AlertDialog.Builder bu = new AlertDialog.Builder(this);
						// The dialog shows the same rule entry, indexed by the current group
						// count, that the eligibility check compared the score against.
						bu.setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("创建小组需消耗" + userMyTribeInfoModel.getTribeRule()[userMyTribeInfoModel.getMyGroupCount()] + "积分").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								isSaveTribe = true;
								saveTribe();
					        }
					    }).setNegativeButton("取消", null).show();

					}
				}
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for goTopCode and any non-OK result are ignored.
		if (requestCode != AppConfig.goTopCode) {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				// Case 113 is a picked or taken picture. Camera results may carry no Intent, so
				// the current photo path is used instead; the image is then cropped square to half
				// of MAX_WIDTH, for example 640 gives 320 by 320, and the crop returns as 110.
				case 113:
					int w = BitmapUtils.MAX_WIDTH;
					Uri uri = null;
					if (data != null) {
						uri = data.getData();
					} else {
						uri = Uri.fromFile(PictureTools.getCurrentPhotoPath());
					}
					uri = SisterCommon.FileCommon.GetImageURI(uri, this);

					PicturesMenu.cropPictures(uri, 1, 1, w / 2, w / 2, 110);
					break;
				case 110:
					// The bitmap is decoded from the returned URI's path, but the "data" extra
					// replaces it when present; the result is saved under a timestamped name,
					// compressed into the DCIM directory, and then uploaded.
					if (data != null) {
						Uri photoUri = data.getData();
						Bitmap head_Bitmap = null;
						if (photoUri != null) {
							head_Bitmap = BitmapFactory.decodeFile(photoUri.getPath());
						}
						Bundle extras = data.getExtras();
						if (extras != null && extras.get("data") != null) {
							head_Bitmap = (Bitmap) extras.get("data");
						}
						File userhead_file = PictureTools.savePhotoToSDCard(head_Bitmap, Environment.getExternalStorageDirectory().getPath() + "/xiaomeimei/image/",
								"temp_img" + System.currentTimeMillis());
						String imageUrl = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();
						tribeLogo = TakePictureUtil.saveCompressionImage(userhead_file.getPath(), true, imageUrl);
						bindTribeLogo();
					}
					break;
				case 102:
					if (data != null) {
	
						// The type screen returns the name for display and the ID that
						// checkUserInput requires to be non-empty.
						String RegionName = data.getExtras().getString("RegionName");
						tribeTypeID = data.getExtras().getString("RegionID");
						textview_tribename.setText(RegionName);
	
						Resources resource = this.getBaseContext().getResources();
						ColorStateList csl = resource.getColorStateList(R.color.topic_info_title);
						textview_tribename.setTextColor(csl);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Shows the progress circle, marks the upload as running, and previews the logo at half width
	 * and height (a quarter of the pixels). It stores under a random key in tribe_image/ and keeps
	 * the URL returned by sendData before the upload finishes; the callbacks then settle
	 * isUploading and isUploadSucess.
	 */
	private void bindTribeLogo() {
		loading_cirle_view.setVisibility(View.VISIBLE);
		isUploading = true;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = 2;
		Bitmap bm = BitmapFactory.decodeFile(tribeLogo, o);
		imageview_photo.setImageBitmap(bm);
		ossFileURL = "tribe_image/" + SisterCommon.GUID.generateGUID() + ".jpg";
		TaskHandler taskHandler = null;
		ossTrueFileURL = ossCommon.sendData(tribeLogo, ossFileURL, "jpg", taskHandler, new SaveCallback() {
			@Override
			public void onSuccess(String arg0) {
				isUploading = false;
				isUploadSucess = true;

			}

			@Override
			public void onFailure(String saveFileName, OSSException ossException) {
				if (ossException.getExceptionType() == OSSException.ExceptionType.OSS_EXCEPTION) {
					ossException.getObjectKey();
					OSSResponseInfo resp = ossException.getOssRespInfo();
					resp.getResponseInfoDom();
					resp.getCode();
					resp.getRequestId();
					resp.getHostId();
					resp.getMessage();
					ossException.toString();
					ossException.printStackTrace();
				}

				isUploading = false;
				isUploadSucess = false;
				// Sending the max hides the progress circle through the handler.
				ossFilehandler.sendEmptyMessage(loading_cirle_view.getMax());
				ToastUtil.showShotToast("网络异常");
			}

			@Override
			public void onProgress(String saveFileName, int current, int totalSize) {
				// Converts bytes to a whole percentage, for example 512 of 2048 gives 25.
				double i = current * 1.0;
				double j = totalSize * 1.0;
				int result = (int) ((i / j) * 100);
				ossFilehandler.sendEmptyMessage(result);
			}
		});
	}

	private void initTitleView() {
		setTitleText(R.string.action_bar_title_tribe_create);
		setLeftDefault();
		setRight2Miss();

	}

	@Override
	public void httpResponse(String json, int code, String message, boolean islast, int controlID) {
		switch (controlID) {
		case HttpParam.ID.TRIBES_CREATETRIBES: {
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					if (json != null) {
						// On success, the session user's group count is raised locally, this
						// screen closes, and the new tribe's info page opens with the returned
						// json as its TribeID.
						int userJoinCount = SisterApplication.getInstance().currUser.getGroupCount();
						userJoinCount++;
						SisterApplication.getInstance().currUser.setGroupCount(userJoinCount);
						ToastUtil.showShotToast("创建成功");
						finish();
						ActivityUtil.startActivity(this, TribeInfoActivity.class, "TribeID", json);
					} else {
						ToastUtil.showShotToast(message);
						// Clearing the flag lets the user confirm and submit again.
						isSaveTribe = false;
					}
				} catch (Exception ex) {
					isSaveTribe = false;
				}
			} else if (code == HttpParam.RESPON_BAD_ID) {
				isSaveTribe = false;
				goLogin();
			} else {
				isSaveTribe = false;
				ToastUtil.showShotToast(message);
			}
		}
			break;
		case HttpParam.ID.TRIBES_GETMYTRIBEINFO: {
			if (code == HttpParam.RESPON_SUCCESS) {
				try {
					// A parse failure is ignored, which leaves the create button hidden.
					userMyTribeInfoModel = JsonUtil.json2Entity(json, UserMyTribeInfoBean.class);
					bindUserMyTribeInfoModel();
				} catch (Exception ex) { }
			} else if (code == HttpParam.RESPON_BAD_ID) {
				goLogin();
			} else {
				ToastUtil.showShotToast(message);
			}
		}
			break;
		default:
			break;
		}
	}
}
