/*
 * Shared helpers: a two-decimal number formatter and a stored download address.
 */
package com.selroria.baseapp.util;

import java.util.Locale;

/**
 * 公共工具
 */
public class CommUtil {

	/** 最近一次要下载的新版本地址 */
	public static String Download;

	/** 保留两位小数，如 12.5 → "12.50" */
	public static String doubleTo2(double d) {
		// Locale.US makes the decimal separator "." whatever the device language.
		return String.format(Locale.US, "%.2f", d);
	}
}
