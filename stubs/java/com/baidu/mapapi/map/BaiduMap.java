// Stand-in for the Baidu map SDK's BaiduMap: takes markers and camera moves and draws nothing; the map renderer is not rebuilt.
package com.baidu.mapapi.map;

public class BaiduMap {

	BaiduMap() {
	}

	public void clear() {
	}

	public void addOverlay(MarkerOptions options) {
	}

	public void setMapStatus(MapStatusUpdate update) {
	}
}
