/*
 * Writes bitmaps to JPEG files and creates the output file for a camera shot. It keeps that file
 * in static state, so the result handler can read it back through getCurrentPhotoPath after the
 * camera returns. newPhotoFile must run before the camera starts: currentPhoto stays null until
 * then and is replaced on every new shot.
 */
package com.app.sister.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureTools {

	/** 最近一次拍照的输出文件 */
	private static File currentPhoto;

	public static File savePhotoToSDCard(Bitmap bmp, String dirPath, String fileName) {
		// Quality 100 keeps the most detail, while TakePictureUtil's compressed copy uses 80.
		return saveJpeg(bmp, dirPath, fileName, 100);
	}

	/** 以JPEG（质量quality）保存到dirPath/fileName，目录不存在时创建 */
	static File saveJpeg(Bitmap bmp, String dirPath, String fileName, int quality) {
		File dir = new File(dirPath);
		// The result of mkdirs is not checked; if the directory cannot be made, opening the stream
		// throws an IOException, which is only printed.
		dir.mkdirs();
		File f = new File(dir, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return f;
	}

	public static File getCurrentPhotoPath() {
		return currentPhoto;
	}

	/** 新建拍照输出文件并记为当前照片 */
	static File newPhotoFile(Context c) {
		File dir = c.getExternalFilesDir(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		// The name carries a millisecond time stamp, so consecutive shots get separate files.
		currentPhoto = new File(dir, TakePictureUtil.getNewImageName("jpg"));
		return currentPhoto;
	}
}
