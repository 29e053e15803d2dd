/*
 * Turns a network response stream into a string.
 */
package com.selroria.baseapp.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 网络相关工具
 */
public class NetUtil {

	/** 读完输入流（读完后关闭），按 UTF-8 转成字符串 */
	public static String getStringFromInputStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			is.close();
		}
		// Decoding once, after all bytes are read, keeps multi-byte UTF-8 characters intact even
		// when they straddle two 4096-byte reads.
		return out.toString("UTF-8");
	}
}
