// Stand-in for the Baidu location SDK's LocationClient: the location device is not rebuilt. start() delivers one GPS fix
// (locType 61) on the main thread, taken from the location setting, Java system properties:
//   location.city (default 武汉市), location.province (湖北省), location.lng (114.305393), location.lat (30.593099).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started)
			return;
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		// a stop() before the fix arrives cancels it
		handler.removeCallbacks(deliver);
	}

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			BDLocation location = new BDLocation(BDLocation.TypeGpsLocation,
					System.getProperty("location.city", "武汉市"),
					System.getProperty("location.province", "湖北省"),
					Double.parseDouble(System.getProperty("location.lng", "114.305393")),
					Double.parseDouble(System.getProperty("location.lat", "30.593099")));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
				listener.onReceiveLocation(location);
		}
	};
}
