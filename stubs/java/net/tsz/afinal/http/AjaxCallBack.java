/*
 * Stand-in for the afinal library's AjaxCallBack: a small working replacement written from this app's calls.
 * FinalHttp calls these on the main thread.
 */
package net.tsz.afinal.http;

/**
 * 请求回调：onStart 在请求前，onLoading 在下载过程中，onSuccess 收到响应正文（String，下载时为 File），
 * 出错或状态码不是 2xx 时 onFailure。
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	/** 下载进度：count 总字节数（未知时为 -1），current 已收到的字节数 */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
