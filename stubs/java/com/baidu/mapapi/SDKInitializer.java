// Stand-in for the Baidu map SDK's SDKInitializer: nothing to load, the map engine is not rebuilt.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
