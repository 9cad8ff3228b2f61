/*
 * A bottom PopupWindow that exposes its take and pick buttons for the caller to wire, while cancel
 * and outside taps dismiss it. Unlike PicturesMenu, it starts no activity itself.
 */
package com.app.sister.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.app.sister.R;

/**
 * 底部弹出的图片来源菜单：拍照 / 从相册选择 / 取消。
 * 拍照和相册按钮的点击由调用方设置
 */
public class PictureMenu extends PopupWindow {

	public Button b_take;
	public Button b_pick;

	public PictureMenu(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.view_picture_menu, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		b_take = (Button) view.findViewById(R.id.view_picture_take);
		b_pick = (Button) view.findViewById(R.id.view_picture_pick);
		view.findViewById(R.id.view_picture_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Outside touches close the popup only because the background drawable below is also set.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showPopupWindow(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * dis is just another name for dismiss.
	 */
	public void dis() {
		dismiss();
	}
}
