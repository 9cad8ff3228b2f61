/*
 * Inflates view_img_item into itself and exposes the image and delete views as public fields. The
 * caller fills and wires them; this class handles no clicks.
 */
package com.app.sister.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.sister.R;

/**
 * 已选图片的缩略图，右上角带删除按钮
 */
public class ImgView extends RelativeLayout {

	public ImageView img_big;
	public View img_delete;

	public ImgView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_img_item, this, true);
		img_big = (ImageView) findViewById(R.id.view_img_big);
		img_delete = findViewById(R.id.view_img_delete);
	}
}
