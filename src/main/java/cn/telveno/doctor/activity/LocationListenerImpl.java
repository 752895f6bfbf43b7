/*
 * Receives location fixes for the map screen. Each non-null fix first closes the progress dialog.
 * A fix at exactly the last latitude and longitude is then dropped. A new fix is stored in
 * BaiduMapActivity's static lastLocation, converted from COMMON coordinates into map coordinates
 * and marked with a draggable blue pin, and the map animates to it at zoom 17.
 */
package cn.telveno.doctor.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import cn.telveno.doctor.R;

/**
 * 定位结果：记下最新的位置，并在地图上标出
 */
public class LocationListenerImpl implements BDLocationListener {
	final BaiduMapActivity activity;

	LocationListenerImpl(BaiduMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// 位置没有变化时不再刷新地图
		if (BaiduMapActivity.lastLocation != null
				&& BaiduMapActivity.lastLocation.getLatitude() == location.getLatitude()
				&& BaiduMapActivity.lastLocation.getLongitude() == location.getLongitude()) {
			return;
		}
		BaiduMapActivity.lastLocation = location;
		CoordinateConverter converter = new CoordinateConverter();
		converter.coord(new LatLng(location.getLatitude(), location.getLongitude()));
		converter.from(CoordinateConverter.CoordType.COMMON);
		LatLng convertLatLng = converter.convert();
		activity.baiduMap.addOverlay(new MarkerOptions().position(convertLatLng)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_blue_scale))
				.zIndex(4).draggable(true));
		activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(convertLatLng, 17.0f));
	}
}
