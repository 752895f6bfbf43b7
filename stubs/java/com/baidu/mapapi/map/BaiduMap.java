package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK's map: records its status, overlays and own-location settings instead of drawing them. */
public class BaiduMap {

	private MapStatus mapStatus = new MapStatus.Builder().build();
	public final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	public MyLocationConfiguration myLocationConfiguration;

	public MapStatus getMapStatus() {
		return mapStatus;
	}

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
		overlays.add(options);
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}
}
