/*
 * Reads every image path from the system media store, newest modified first, and groups the images
 * into albums keyed by bucket id. init must be called with a context before getAlbumBucket,
 * because the query runs on the resolver it stores. The helper is one lazily created shared
 * instance.
 */
package com.selroria.baseapp.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.selroria.baseapp.czl.bean.ImageBucket;
import com.selroria.baseapp.czl.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 相册：从系统媒体库读出手机里的图片，按所在相册（文件夹）分组。
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private ContentResolver resolver;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/** 所有相册，新图在前；每个相册带它的图片、数量和第一张图 */
	public ArrayList<ImageBucket> getAlbumBucket(Activity activity) {
		// Insertion order is kept, so albums appear in order of their newest image and each list
		// stays newest first; e.g. images a in X, b in Y, c in X give X [a, c], then Y [b].
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor yields an empty list.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					// Indexes 0 to 2 follow the order of the columns above.
					String path = cursor.getString(0);
					String bucketId = cursor.getString(1);
					ImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.setAlbumID(bucketId);
						bucket.setAlbumName(cursor.getString(2));
						// Only the first image met, which is the album's newest, becomes its
						// cover.
						bucket.setFirstPicPath(path);
						bucket.setFileImageList(new ArrayList<ImageItem>());
						buckets.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.setImagePath(path);
					bucket.getFileImageList().add(item);
					// The count is refreshed after every add, so it matches the list size.
					bucket.setPicCount(bucket.getFileImageList().size());
				}
			} finally {
				cursor.close();
			}
		}
		return new ArrayList<ImageBucket>(buckets.values());
	}
}
