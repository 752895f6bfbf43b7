package com.baidu.location;

/** Stand-in for the location SDK's listener: told each location fix. */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
