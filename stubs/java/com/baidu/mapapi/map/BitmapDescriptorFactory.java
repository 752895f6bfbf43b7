package com.baidu.mapapi.map;

/** Stand-in for the map SDK's factory of marker images. */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
