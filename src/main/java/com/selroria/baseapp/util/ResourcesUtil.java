package com.selroria.baseapp.util;

import android.content.Context;

/**
 * 按名字取资源
 */
public class ResourcesUtil {

	/** 名为 name、类型为 type（如 "id"、"drawable"）的资源 id，没有时为 0 */
	public static int getResourceId(Context context, String name, String type) {
		// Looks the name up in this app's own package at run time, which is slower than an R
		// constant.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
