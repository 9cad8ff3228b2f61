/*
 * Decodes an image file scaled down by a power of two.
 */
package com.app.sister.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/** 图片最大边长，裁剪输出为其一半 */
	public static final int MAX_WIDTH = 800;

	/**
	 * 按比例缩小读取图片，宽高都不小于w、h（按2的幂缩小）
	 */
	public static Bitmap thumb(int w, int h, String path) {
		// The first pass reads only the size. The sample doubles while halving again still leaves
		// both sides at least w and h: 3000x2000 with w 800 and h 600 gives 2, because 4 would
		// make the width 750.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
