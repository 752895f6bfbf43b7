package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the map SDK's map view: a plain empty view holding a BaiduMap that draws nothing. */
public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	// The stand-in renders nothing, so there is no rendering to pause, resume or free.
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
