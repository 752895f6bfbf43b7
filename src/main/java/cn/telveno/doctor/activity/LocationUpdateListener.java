/*
 * Copies each reported location's longitude and latitude into RegisterActivity as decimal strings.
 * Provider status, enable and disable events are only logged.
 */
package cn.telveno.doctor.activity;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import cn.telveno.doctor.utils.LogUtils;

class LocationUpdateListener implements LocationListener {
	final RegisterActivity activity;

	LocationUpdateListener(RegisterActivity activity) {
		this.activity = activity;
	}

	// 若Listener监听到位置发生改变时，就会回调这个方法
	@Override
	public void onLocationChanged(Location location) {
		// Concatenating "" turns each double into its string form; for example, 116.4 becomes
		// "116.4".
		activity.longitude = location.getLongitude() + "";
		activity.latitude = location.getLatitude() + "";
		// 由于location对象的信息太多，所以此处只拿到部分经过处理的信息

		String s1 = "精确度:" + location.getAccuracy();
		String s2 = "海拔:" + location.getAltitude();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		LogUtils.log("onStatusChanged");
	}

	@Override
	public void onProviderEnabled(String provider) {
		LogUtils.log("onProviderEnabled");
	}

	@Override
	public void onProviderDisabled(String provider) {
		LogUtils.log("onProviderDisabled");
	}
}
