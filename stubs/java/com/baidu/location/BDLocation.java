// Stand-in for the Baidu location SDK's BDLocation: one fix made by the location stand-in (LocationClient) from its setting.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;

	private final int locType;
	private final String city;
	private final String province;
	private final double longitude;
	private final double latitude;

	BDLocation(int locType, String city, String province, double longitude, double latitude) {
		this.locType = locType;
		this.city = city;
		this.province = province;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public int getLocType() {
		return locType;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
