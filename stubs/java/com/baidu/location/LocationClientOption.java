package com.baidu.location;

/** Stand-in for the location SDK's client options. */
public class LocationClientOption {

	boolean openGps;
	int scanSpan;
	String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		// Positions are reported as the device gives them, whatever coordinate type is asked for.
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
