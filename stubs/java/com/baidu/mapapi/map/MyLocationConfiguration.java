package com.baidu.mapapi.map;

/** Stand-in for the map SDK's settings of the own-location layer (nothing draws it). */
public class MyLocationConfiguration {

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}

	public enum LocationMode {
		NORMAL
	}
}
