/*
 * Shows a placeholder bitmap in an ImageView and keeps a weak reference to the load task that owns
 * that view, so a later load for the same view can find that task and cancel it.
 */
package cn.telveno.doctor.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<BitmapLoadTask> bitmapWorkerTaskReference;

	public AsyncDrawable(Resources res, Bitmap bitmap, BitmapLoadTask bitmapWorkerTask) {
		super(res, bitmap);
		bitmapWorkerTaskReference = new WeakReference<>(bitmapWorkerTask);
	}

	public BitmapLoadTask getBitmapWorkerTask() {
		return bitmapWorkerTaskReference.get();
	}
}
