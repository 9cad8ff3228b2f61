/*
 * File-system helpers for existence checks, startup directory creation and clearing a directory.
 */
package com.app.sister.util;

import com.app.sister.Constant;
import com.app.sister.SisterApplication;

import java.io.File;

public class FileHelper {

	public static boolean isFileExist(File f) {
		return f.exists();
	}

	public static boolean isExistSD() {
		return FileUtil.existSDcard();
	}

	/**
	 * 创建图片临时目录，以及首次启动标记目录 first/（在应用数据目录下，即/data/data/com.app.sister/first/）
	 */
	public static void makeDir() {
		if (isExistSD()) {
			// Created only while external storage is mounted, whereas first is always created;
			// mkdirs results are ignored, so existing directories cause no trouble.
			new File(Constant.IMG_PATH).mkdirs();
		}
		new File(SisterApplication.getInstance().getApplicationInfo().dataDir, "first").mkdirs();
	}

	/** 删除目录下的所有文件 */
	public static void delAllFile(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		// listFiles gives null for a missing path or a non-directory, so nothing happens then;
		// subdirectories are left in place.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isFile()) {
				f.delete();
			}
		}
	}
}
