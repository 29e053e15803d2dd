// Stand-in for the Baidu map SDK's BitmapDescriptor: names the marker image by resource id; nothing is drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
