/*
 * FinalHttp subclass that writes one info log line for each GET, POST or download made through
 * these three signatures, then delegates unchanged; other request methods are not overridden here.
 */
package com.selroria.baseapp.util;

import android.util.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 应用使用的 FinalHttp：每个请求都记一条日志（地址和参数）。
 */
public class FinalHttpLog extends FinalHttp {
	private static final String TAG = "FinalHttpLog";

	@Override
	public <T> void get(String url, AjaxCallBack<T> callBack) {
		Log.i(TAG, "GET " + url);
		super.get(url, callBack);
	}

	@Override
	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		// params is logged through its toString, so its values appear in the log.
		Log.i(TAG, "POST " + url + " " + params);
		super.post(url, params, callBack);
	}

	@Override
	public <T> void download(String url, String target, AjaxCallBack<T> callBack) {
		Log.i(TAG, "DOWNLOAD " + url + " -> " + target);
		super.download(url, target, callBack);
	}
}
