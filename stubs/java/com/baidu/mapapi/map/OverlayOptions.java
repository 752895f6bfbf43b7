package com.baidu.mapapi.map;

/** Stand-in for the map SDK's base of things drawn over the map. */
public abstract class OverlayOptions {
}
