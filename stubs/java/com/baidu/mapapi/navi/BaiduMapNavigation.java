// Stand-in for the Baidu map SDK's BaiduMapNavigation: the navigation app is a device app that is not on this host,
// so every request answers that it is missing, as the SDK does on a phone without it.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("navigation app not installed");
	}
}
