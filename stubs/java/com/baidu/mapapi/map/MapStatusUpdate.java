package com.baidu.mapapi.map;

/** Stand-in for the map SDK's status change (new centre and/or zoom): nothing draws it. */
public class MapStatusUpdate {
}
