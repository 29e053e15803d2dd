// Stand-in for the WeChat SDK's IWXAPI: the WeChat app and its services are not on this host.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** Registers the app id with the WeChat app; false when it can't be reached. */
	boolean registerApp(String appId);
}
