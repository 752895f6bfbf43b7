package com.baidu.mapapi.map;

/** Stand-in for the map SDK's options of a new map view. */
public class BaiduMapOptions {

	public BaiduMapOptions mapStatus(MapStatus mapStatus) {
		return this;
	}
}
