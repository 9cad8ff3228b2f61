/*
 * Starts camera and album requests under this class's own request codes, reads an album result
 * back as a file path, and produces downscaled JPEG copies. getPicture answers only for the album
 * code; for the camera, the caller already chose the file it passed to takePicture. The
 * package-level intent builders are shared with PicturesMenu, so both menus send the same
 * requests.
 */
package com.app.sister.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.sister.common.SisterCommon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照、相册选图、压缩
 */
public class TakePictureUtil {

	// 请求码，与页面自己的请求码（110、113等）不同
	private static final int REQUEST_TAKE_PICTURE = 3021;
	private static final int REQUEST_PICK_PICTURE = 3022;

	/** 以时间命名的新图片文件名 */
	public static String getNewImageName(String ext) {
		// A fixed US locale keeps the digits ASCII. Two calls in the same millisecond produce the
		// same name.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + "." + ext;
	}

	/** 拍照，照片保存到dirPath/fileName */
	public static void takePicture(Activity a, String fileName, String dirPath) {
		File dir = new File(dirPath);
		dir.mkdirs();
		// The camera writes to dirPath/fileName; the directory is created first because the camera
		// will not create it.
		a.startActivityForResult(captureIntent(new File(dir, fileName)), REQUEST_TAKE_PICTURE);
	}

	/** 从相册选图 */
	public static void pickPicture(Activity a) {
		a.startActivityForResult(pickIntent(), REQUEST_PICK_PICTURE);
	}

	/**
	 * 相册选图的结果返回图片路径，其他结果返回null
	 */
	public static String getPicture(Activity a, int requestCode, int resultCode, Intent data, boolean flag) {
		// Camera results, cancelled picks and picks without a Uri all return null.
		if (requestCode != REQUEST_PICK_PICTURE || resultCode != Activity.RESULT_OK || data == null
				|| data.getData() == null) {
			return null;
		}
		// content://转成文件地址，转不了时仍是content://
		Uri uri = SisterCommon.FileCommon.GetImageURI(data.getData(), a);
		// Only a file Uri yields a path; a content Uri that could not be resolved gives null
		// rather than the content string.
		return "file".equals(uri.getScheme()) ? uri.getPath() : null;
	}

	/**
	 * 把图片按2的幂缩小（不小于MAX_WIDTH）并以JPEG压缩保存到destDir，返回新文件路径。源文件保留
	 */
	public static String saveCompressionImage(String srcPath, boolean flag, String destDir) {
		// MAX_WIDTH serves as both bounds for BitmapUtils.thumb. A null bitmap, from an unreadable
		// source, returns null before anything is written.
		Bitmap bm = BitmapUtils.thumb(BitmapUtils.MAX_WIDTH, BitmapUtils.MAX_WIDTH, srcPath);
		if (bm == null) {
			return null;
		}
		// The prefix plus time stamp keeps the copy from overwriting the source or earlier copies.
		// Quality 80 gives a smaller file than savePhotoToSDCard's 100.
		return PictureTools.saveJpeg(bm, destDir, "compress_" + getNewImageName("jpg"), 80).getPath();
	}

	public static Bitmap getBitmapFromFile(File f, int w, int h) {
		return BitmapUtils.thumb(w, h, f.getPath());
	}

	static Intent captureIntent(File output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT tells the camera to write the full image to this file; Uri.fromFile
		// produces a file-scheme Uri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		return intent;
	}

	static Intent pickIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Limits the picker to images in external media storage.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}
}
