/*
 * Holds the external-storage folder path used for temporary cropped images.
 */
package com.app.sister;

import android.os.Environment;

public class Constant {

	/** 临时图片目录（裁剪后的图片） */
	public static final String IMG_PATH = Environment.getExternalStorageDirectory().getPath() + "/xiaomeimei/image/";
}
