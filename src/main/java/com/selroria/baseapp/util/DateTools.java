/*
 * Formats server timestamps, given as decimal seconds, by converting them to milliseconds and
 * applying a SimpleDateFormat pattern in the device's default time zone. Every seconds formatter
 * here, and DateUtils, goes through the shared format method.
 */
package com.selroria.baseapp.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式工具。服务器的时间是字符串形式的秒数（如 "1500000000"）。
 */
public class DateTools {

	/** 秒数按 pattern 格式化 */
	static String format(String pattern, String seconds) {
		// A non-numeric or null seconds string throws from Long.valueOf; there is no fallback.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.valueOf(seconds) * 1000L));
	}

	/** 秒数 → "2017年07月14日 10:40" */
	public static String getStrTime_ymd_hm_cn(String seconds) {
		return format("yyyy年MM月dd日 HH:mm", seconds);
	}

	/** 秒数 → "2017年07月14日" */
	public static String getStrTime_ymd_cn(String seconds) {
		return format("yyyy年MM月dd日", seconds);
	}

	/** 秒数 → "2017-07-14 10:40:00" */
	public static String getStrTime_ymd_hms(String seconds) {
		return format("yyyy-MM-dd HH:mm:ss", seconds);
	}

	/** 秒数 → "2017/07/14 10:40:00" */
	public static String getStrTime_ymd_hms1(String seconds) {
		return format("yyyy/MM/dd HH:mm:ss", seconds);
	}

	/** 秒数 → 离现在的时间："刚刚"、"5分钟前"、"3小时前"，一天以上为 "2017-07-14" */
	public static String getNewsDetailsDate(String seconds) {
		// Whole minutes elapsed, rounded down: 90 minutes gives "1小时前", while a future time gives
		// a negative count and falls into the first branch.
		long mins = (System.currentTimeMillis() - Long.valueOf(seconds) * 1000L) / 60000;
		if (mins <= 10) {
			return "刚刚";
		} else if (mins <= 60) {
			return mins + "分钟前";
		} else if (mins <= 24 * 60) {
			return mins / 60 + "小时前";
		}
		return format("yyyy-MM-dd", seconds);
	}

	/** "2017-07-14" → 该日零点的 Calendar；格式不对时为今天 */
	public static Calendar getScalendar(String date) {
		Calendar calendar = Calendar.getInstance();
		try {
			// On a parse failure the Calendar keeps the current date and time, not midnight.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calendar;
	}

	/** Date → "2017-07-14" */
	public static String getStringDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
