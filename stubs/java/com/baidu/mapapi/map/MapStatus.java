package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the map SDK's map status (centre and zoom): nothing draws or reads it. */
public class MapStatus {

	public static class Builder {

		/**
		 * The target is dropped, where the map SDK's builder makes it the new centre.
		 */
		public Builder target(LatLng target) {
			return this;
		}

		public MapStatus build() {
			return new MapStatus();
		}
	}
}
