/*
 * Starts the three ways of getting a picture, each through startActivityForResult, so the caller
 * receives the result in onActivityResult under its own requestCode. It also decodes a stored
 * picture scaled down to a given width.
 */
package com.selroria.baseapp.photoutil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.selroria.baseapp.czl.activity.PhotoListActivity;
import com.selroria.baseapp.util.FileManageUtil;

import java.io.File;

/**
 * 取照片：拍照、应用自带的多选相册、系统相册，以及按宽度解码缩略图。
 */
public class Photo {

	/**
	 * 打开相机拍照，照片写到 image/camer/tempcomer.jpg，调用方在 onActivityResult 里按这个文件名取。
	 */
	public static void startComer(Activity activity, int requestCode) {
		// Same fixed name every time, so each new photo overwrites the previous one; read it
		// before taking another.
		File file = new File(FileManageUtil.findByFileDirName("image/camer/").getPath(), "tempcomer.jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开应用自带的相册，最多选 max 张；结果的 "list" 是所选图片路径的 ArrayList&lt;String&gt;。
	 */
	public static void appPhotoAlbum(Activity activity, int requestCode, int max) {
		Intent intent = new Intent(activity, PhotoListActivity.class);
		// The chosen-image limit travels under the "limit" extra.
		intent.putExtra("limit", max);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 打开系统相册选一张，结果的 getData() 是图片的 Uri */
	public static void systemPhotoAlbum(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 解码图片，宽度缩到不小于 width 的最小二分之一倍数；addedScaling 再多缩几级
	 * （每级宽高减半），0 为不多缩。
	 */
	public static Bitmap getBitmapByWidth(String path, int width, int addedScaling) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles while half the current sample still meets width: for a 1000 px image and width
		// 200 it stops at 4, giving 250 px.
		while (options.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		// Each extra level doubles the sample, e.g. addedScaling 1 turns 4 into 8.
		options.inSampleSize = sample << addedScaling;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
