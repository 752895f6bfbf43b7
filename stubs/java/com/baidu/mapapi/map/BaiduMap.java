package com.baidu.mapapi.map;

/** Stand-in for the map SDK's map: keeps its status; overlays and own-location settings are not drawn. */
public class BaiduMap {

	private MapStatus mapStatus = new MapStatus.Builder().build();

	void setMapStatus(MapStatus status) {
		mapStatus = status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// No animation in the stand-in: the map is at the new status at once.
		setMapStatus(update);
	}

	public void addOverlay(OverlayOptions options) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}
}
