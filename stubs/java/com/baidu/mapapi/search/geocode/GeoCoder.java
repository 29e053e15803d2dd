// Stand-in for the Baidu map SDK's GeoCoder: the map search service is not rebuilt. A reverse lookup answers, on the main
// thread, with the asked point and the places of the location setting: Java system property "location.places",
// "name|address" entries separated by ';' (default: three places in 武汉市, the default city of the location stand-in).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
	private static final String DEFAULT_PLACES = "黄鹤楼|武汉市武昌区蛇山西山坡特1号;东湖风景区|武汉市武昌区沿湖大道16号;户部巷|武汉市武昌区自由路";

	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, places());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
	}

	/** 不再回调监听器 */
	public void destroy() {
		listener = null;
	}

	private static List<PoiInfo> places() {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		for (String entry : System.getProperty("location.places", DEFAULT_PLACES).split(";")) {
			if (entry.trim().length() == 0)
				continue;
			String[] parts = entry.split("\\|", 2);
			PoiInfo poi = new PoiInfo();
			poi.name = parts[0].trim();
			poi.address = parts.length > 1 ? parts[1].trim() : "";
			list.add(poi);
		}
		return list;
	}
}
