/** Replacement of xUtils' BitmapDisplayConfig: the display options handed to load callbacks (none are set). */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
