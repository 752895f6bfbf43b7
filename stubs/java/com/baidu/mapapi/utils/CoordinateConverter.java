package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the map SDK's coordinate converter: the stand-in map uses the device's coordinates, so converting keeps the point. */
public class CoordinateConverter {

	private LatLng coord;

	public CoordinateConverter coord(LatLng coord) {
		this.coord = coord;
		return this;
	}

	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public LatLng convert() {
		// Gives back the point unchanged, where the map SDK converts it to its own coordinates.
		return coord;
	}

	public enum CoordType {
		COMMON
	}
}
