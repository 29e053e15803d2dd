package com.selroria.baseapp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 列表里的短时间
 */
public class DateUtils {

	/** 秒数字符串 → "07-14 10:40" */
	public static String getShortTime(String seconds) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(Long.valueOf(seconds) * 1000L));
	}
}
