/*
 * A BitmapDrawable subclass that adds no behaviour; it only passes resources and bitmap to its
 * parent.
 */
package cn.telveno.doctor.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 3.0以前的系统上显示缩略图用的图片
 */
class RecyclingBitmapDrawable extends BitmapDrawable {

	RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
