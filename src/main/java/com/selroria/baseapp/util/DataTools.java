package com.selroria.baseapp.util;

/**
 * 数据格式工具
 */
public class DataTools {

	/** 金额字符串保留两位小数，如 "12.5" → "12.50"；不是数字时原样返回 */
	public static String doubleTwo(String s) {
		// Null or non-numeric input comes back unchanged, because parse failures are caught.
		try {
			return CommUtil.doubleTo2(Double.parseDouble(s));
		} catch (Exception e) {
			return s;
		}
	}
}
