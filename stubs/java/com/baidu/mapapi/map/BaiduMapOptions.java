package com.baidu.mapapi.map;

/** Stand-in for the map SDK's options of a new map view. */
public class BaiduMapOptions {

	MapStatus mapStatus;

	public BaiduMapOptions mapStatus(MapStatus mapStatus) {
		this.mapStatus = mapStatus;
		return this;
	}
}
