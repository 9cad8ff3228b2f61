/*
 * Initialises and hands out the Universal-Image-Loader singleton. init must have run before
 * getInstance is used to load images.
 */
package com.app.sister.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（Universal-Image-Loader默认实例）
 */
public class UniversalImageHelper {

	/** config为null时使用默认配置 */
	public static void init(ImageLoaderConfiguration config, Context ctx) {
		// Passing null is the short way to get the library defaults for this context.
		if (config == null) {
			config = ImageLoaderConfiguration.createDefault(ctx);
		}
		ImageLoader.getInstance().init(config);
	}

	public static ImageLoader getInstance() {
		return ImageLoader.getInstance();
	}
}
