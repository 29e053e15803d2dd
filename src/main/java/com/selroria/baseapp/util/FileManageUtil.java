/*
 * Resolves paths under the app's own storage root and creates the needed directories on the way.
 */
package com.selroria.baseapp.util;

import android.content.Context;

import com.selroria.baseapp.czl.MyApplication;

import java.io.File;

/**
 * 应用文件目录管理
 */
public class FileManageUtil {

	/**
	 * 返回应用存储（外部存储的应用目录，没有时用内部存储）下的文件或目录 name。
	 * 目录不存在时创建；name 的最后一段带扩展名（如 "welcome/welcome.jpg"）时视为文件，只创建它所在的目录。
	 */
	public static File findByFileDirName(String name) {
		Context context = MyApplication.getApp();
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File file = new File(root, name);
		// Only the last segment is tested: "image/upload/" becomes the directory upload and is
		// created, while "image/camer/tempcomer.jpg" creates just image/camer.
		if (file.getName().contains(".")) {
			file.getParentFile().mkdirs();
		} else {
			file.mkdirs();
		}
		return file;
	}
}
