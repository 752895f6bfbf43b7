package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the location SDK's client: reports Android's last known GPS or network location to its listeners. */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable locate = new Locate();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.removeCallbacks(locate);
		handler.post(locate);
	}

	public void stop() {
		handler.removeCallbacks(locate);
	}

	private BDLocation readLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		try {
			if (option.openGps) {
				fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			return null;
		}
		if (fix == null) {
			return null;
		}
		String address = null;
		if ("all".equals(option.addrType)) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
					address = found.get(0).getAddressLine(0);
				}
			} catch (Exception e) {
				// No geocoder answer: the fix is reported without an address.
			}
		}
		return new BDLocation(fix.getLatitude(), fix.getLongitude(), address);
	}

	private class Locate implements Runnable {
		public void run() {
			BDLocation location = readLocation();
			// Without a fix no listener is called, whereas the location SDK still reports the
			// attempt with a failure location type.
			if (location != null) {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
			// A scan span of 1 s or more asks for a fix again after that span; a shorter one locates once.
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	}
}
