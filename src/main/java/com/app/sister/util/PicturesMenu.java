/*
 * Shows a bottom popup offering camera or album. Both choices start an activity for result under
 * the same request code, and for the camera choice the image goes to the file that
 * PictureTools.getCurrentPhotoPath returns afterwards. The constructor also stores the activity in
 * a static weak reference, which cropPictures later uses to launch cropping without being handed
 * an activity. Cropping therefore works only after a menu has been built for an activity that is
 * still alive.
 */
package com.app.sister.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.app.sister.R;

import java.lang.ref.WeakReference;

/**
 * 选图弹框：拍照或相册，结果都以请求码113返回；裁剪见cropPictures
 */
public class PicturesMenu implements View.OnClickListener {

	/** 拍照、相册的请求码 */
	private static final int REQUEST_PICTURE = 113;

	/** 最近创建弹框的页面，cropPictures用它启动裁剪 */
	private static WeakReference<Activity> lastActivity;

	private Activity activity;
	private PopupWindow popupWindow;

	public PicturesMenu(Activity a, boolean flag) {
		activity = a;
		// This overwrites the static reference, so cropPictures always targets the activity of the
		// most recently built menu. The reference is weak, so this static field does not keep a
		// finished activity alive.
		lastActivity = new WeakReference<Activity>(a);
		View view = LayoutInflater.from(a).inflate(R.layout.util_pictures_menu, null);
		view.findViewById(R.id.util_pictures_take).setOnClickListener(this);
		view.findViewById(R.id.util_pictures_album).setOnClickListener(this);
		view.findViewById(R.id.util_pictures_cancel).setOnClickListener(this);
		popupWindow = PopupWindowUtil.newPopup(view);
	}

	public void showPopupWindow(View anchor) {
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed first for every button, so the cancel button needs no branch of
		// its own.
		popupWindow.dismiss();
		int id = v.getId();
		if (id == R.id.util_pictures_take) {
			// newPhotoFile creates the file and records it as current before the camera starts.
			activity.startActivityForResult(TakePictureUtil.captureIntent(PictureTools.newPhotoFile(activity)),
					REQUEST_PICTURE);
		} else if (id == R.id.util_pictures_album) {
			activity.startActivityForResult(TakePictureUtil.pickIntent(), REQUEST_PICTURE);
		}
	}

	/**
	 * 裁剪图片，裁剪结果以Bitmap放在返回Intent的"data"中
	 */
	public static void cropPictures(Uri src, int aspectX, int aspectY, int outX, int outY, int requestCode) {
		// Returns silently when no menu was ever built or the activity has been collected; in that
		// case no crop result ever arrives.
		Activity a = lastActivity == null ? null : lastActivity.get();
		if (a == null) {
			return;
		}
		// The crop screen is reached through an action string rather than a platform constant; if
		// nothing handles it, startActivityForResult throws ActivityNotFoundException.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outX);
		intent.putExtra("outputY", outY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		a.startActivityForResult(intent, requestCode);
	}
}
