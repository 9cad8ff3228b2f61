package com.app.sister.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole files into memory, checks external storage and extracts file extensions.
 */
public class FileUtil {

	/** 外部存储（SD卡）是否可用 */
	public static boolean existSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 读取整个文件，失败返回null */
	public static byte[] toByteArray(File f) {
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1; any IOException, including a missing
			// file, yields null after the stream is closed.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 扩展名，不含点；没有时为空字符串 */
	public static String getFileExt(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// Uses the last dot: photo.tar.gz gives gz, and a name ending in a dot gives an empty
		// result.
		return i < 0 ? "" : name.substring(i + 1);
	}
}
