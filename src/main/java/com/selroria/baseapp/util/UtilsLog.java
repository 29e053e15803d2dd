/*
 * Forwards debug messages unchanged to Log.d with the caller's tag.
 */
package com.selroria.baseapp.util;

import android.util.Log;

/**
 * 日志工具
 */
public class UtilsLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
