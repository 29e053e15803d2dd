// Stand-in for the Baidu map SDK's OpenClientUtil: there is no app store on this host to fetch the map app from, so it only logs.
package com.baidu.mapapi.utils;

import android.content.Context;
import android.util.Log;

public class OpenClientUtil {

	public static void getLatestBaiduMapApp(Context context) {
		Log.i("OpenClientUtil", "map app download is not available here");
	}
}
