package com.selroria.baseapp.util;

/**
 * 列表里的短时间
 */
public class DateUtils {

	/** 秒数字符串 → "07-14 10:40" */
	public static String getShortTime(String seconds) {
		// Goes through DateTools.format, so it shares that method's seconds parsing and time zone.
		return DateTools.format("MM-dd HH:mm", seconds);
	}
}
