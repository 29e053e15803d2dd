package com.selroria.base;

import android.support.v4.app.Fragment;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Fragment 基类：列表的刷新/加载更多常量和带缓存的 GET 请求。
 */
public class BaseFragment extends Fragment {
	/** 下拉刷新：返回的数据替换列表 */
	public static final int REFRESH = 0;
	/** 上拉加载更多：返回的数据追加到列表 */
	public static final int LOADMORE = 1;

	private boolean cache;

	/** 开启缓存：网络失败时用该地址上次成功的返回 */
	public void openCache() {
		cache = true;
	}

	/**
	 * GET 请求 url，结果交给 callBack。page 和 currentModel 是调用方的分页状态，
	 * 由它在回调里判断替换还是追加；地址里已带页码。
	 */
	public void loadData(int page, int currentModel, String url, AjaxCallBack<String> callBack) {
		UrlCache.get(getActivity().getApplicationContext(), cache, url, callBack);
	}
}
