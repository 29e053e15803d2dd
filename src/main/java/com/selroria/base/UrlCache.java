/*
 * Wraps the shared GET client. When caching is on, each successful response body is written to a
 * per-URL file under the app cache directory and is replayed through onSuccess if a later request
 * for the same URL fails. The caller's callback gets onStart, onSuccess or onFailure as usual and
 * cannot tell a cached body from a live one.
 */
package com.selroria.base;

import android.content.Context;

import com.selroria.EEApplication;
import com.selroria.baseapp.util.NetUtil;
import com.selroria.utility.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 列表页的 GET 请求：开启缓存后，每个地址最后一次成功的返回存成文件（以地址的 MD5 为名），
 * 网络失败时用它代替，界面离线也能显示上次的内容。BaseSwpiteActivity 和 BaseFragment 共用。
 */
public class UrlCache {

	public static void get(final Context context, final boolean useCache, final String url,
			final AjaxCallBack<String> callBack) {
		EEApplication.http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				callBack.onStart();
			}

			@Override
			public void onSuccess(String t) {
				if (useCache && t != null) {
					write(context, url, t);
				}
				callBack.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// When caching is off or no file exists, read yields null and the original failure
				// passes through unchanged.
				String cached = useCache ? read(context, url) : null;
				if (cached != null) {
					callBack.onSuccess(cached);
				} else {
					callBack.onFailure(t, strMsg);
				}
			}
		});
	}

	private static File file(Context context, String url) {
		File dir = new File(context.getCacheDir(), "url_cache");
		dir.mkdirs();
		// The file name is the MD5 of the full URL, so URLs that differ only in page number get
		// separate files.
		return new File(dir, MD5Util.getMD5String(url));
	}

	private static void write(Context context, String url, String body) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file(context, url));
			out.write(body.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static String read(Context context, String url) {
		File f = file(context, url);
		if (!f.exists()) {
			return null;
		}
		try {
			return NetUtil.getStringFromInputStream(new FileInputStream(f));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
