// Stand-in for the WeChat SDK's WXAPIFactory: the WeChat app is not on this host, so registering never succeeds.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}
		};
	}
}
