/*
 * Sits between the Baidu location client and the app: the constructor creates the client and
 * registers itself as its listener, start and stop pass straight through, and each received
 * location goes to the single listener that was set last.
 */
package com.selroria.baseapp.server;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 百度定位: wraps the location client and hands each fix to the one listener that the screens set.
 */
public class BaiduLocation implements BDLocationListener {
	/**
	 * Public, so callers can configure the client, such as its options, before calling start.
	 */
	public LocationClient mLocationClient;
	private BaiduLocationListenner listenner;

	public BaiduLocation(Context context) {
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(this);
	}

	public void setBaiduLocationListenner(BaiduLocationListenner listenner) {
		this.listenner = listenner;
	}

	public void start() {
		mLocationClient.start();
	}

	public void stop() {
		mLocationClient.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Locations arriving before a listener is set are dropped.
		if (listenner != null)
			listenner.onReceiveLocation(location);
	}

	public interface BaiduLocationListenner {
		void onReceiveLocation(BDLocation location);
	}
}
