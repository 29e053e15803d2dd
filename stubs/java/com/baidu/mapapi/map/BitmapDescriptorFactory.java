// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: wraps a resource id; the map renderer is not rebuilt.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
