package com.selroria.baseapp.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把 UpdateService 下载的安装包以 content:// 地址交给安装界面（Android 7 起不能把 file:// 地址交给别的应用），
 * 只读，只此一个文件。
 */
public class UpdateProvider extends ContentProvider {

	static final Uri APK = Uri.parse("content://com.selroria.baseapp.czl.update/update.apk");
	static final String TYPE = "application/vnd.android.package-archive";

	/**
	 * Shared by the download and by openFile, so the path written and the path served cannot
	 * differ.
	 */
	static File apk() {
		return new File(FileManageUtil.findByFileDirName("apk"), "update.apk");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Opened read-only whatever mode the caller asks for; if the download has not produced the
		// file yet, open throws FileNotFoundException.
		return ParcelFileDescriptor.open(apk(), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
