package com.baidu.mapapi.map;

/** Stand-in for the map SDK's map: draws nothing, so its status, overlays and own-location settings are dropped. */
public class BaiduMap {

	public void setMapStatus(MapStatusUpdate update) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void addOverlay(OverlayOptions options) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}
}
