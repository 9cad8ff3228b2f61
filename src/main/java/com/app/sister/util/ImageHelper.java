/*
 * A second, lazily created ImageLoader singleton, with a helper that builds display options on
 * each call from the application's cache switches.
 */
package com.app.sister.util;

import android.content.Context;
import android.widget.ImageView;

import com.app.sister.SisterApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 第二个图片加载实例（与UniversalImageHelper的默认实例分开）
 */
public class ImageHelper extends ImageLoader {

	private static ImageHelper instance;

	private ImageHelper() {
	}

	/**
	 * synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized ImageHelper getInstance_2() {
		if (instance == null) {
			instance = new ImageHelper();
		}
		return instance;
	}

	/**
	 * 显示图片，stubResId为加载中/空地址时的图片，failResId为失败时的图片，0表示不显示
	 */
	public void displayImage(String uri, ImageView v, int stubResId, int failResId, Context ctx) {
		// Options are rebuilt on every call, so a change to isCache or isCacheRAM applies from the
		// next image displayed.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(SisterApplication.getInstance().isCache)
				.cacheInMemory(SisterApplication.getInstance().isCacheRAM)
				.showImageOnLoading(stubResId)
				.showImageForEmptyUri(stubResId)
				.showImageOnFail(failResId).build();
		displayImage(uri, v, options);
	}
}
