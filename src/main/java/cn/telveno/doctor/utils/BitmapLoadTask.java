/*
 * Loads one image for one ImageView off the UI thread and shows it when the load is done. The
 * background step waits while the loader's pause flag is set, asks the loader to build the bitmap,
 * wraps it in a drawable and stores it in the loader's memory cache. The result is then faded in
 * on the UI thread. The view is held weakly and is only used while its current AsyncDrawable still
 * points at this task, so a recycled view never receives an image it no longer wants.
 */
package cn.telveno.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class BitmapLoadTask extends AsyncTask {
	final ImageLoader imageLoader;
	Object data;
	private final WeakReference<ImageView> imageViewReference;

	public BitmapLoadTask(ImageLoader imageLoader, Object data, ImageView imageView) {
		this.imageLoader = imageLoader;
		this.data = data;
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadBitmap((Void[]) params);
	}

	@Override
	protected void onCancelled(Object value) {
		onCancelledDrawable((BitmapDrawable) value);
	}

	@Override
	protected void onPostExecute(Object value) {
		showBitmap((BitmapDrawable) value);
	}

	protected BitmapDrawable loadBitmap(Void... params) {
		BitmapDrawable value = null;

		final String dataString = String.valueOf(data);
		Bitmap bitmap = null;
		synchronized (imageLoader.pauseWorkLock) {
			// This is a loop rather than a single wait, so a wakeup while the loader is still
			// paused goes back to sleep. cancel(true) interrupts the worker; the exception is
			// swallowed and isCancelled() then ends the loop.
			while (imageLoader.pauseWork && !isCancelled()) {
				try {
					imageLoader.pauseWorkLock.wait();
				} catch (InterruptedException e) {
				}
			}
		}

		// Skips the decode when the task is cancelled, when the view was collected or now belongs
		// to another load, or when the loader is exiting early. The bitmap is always still null at
		// this point.
		if (bitmap == null && !isCancelled() && getAttachedImageView() != null
				&& !imageLoader.exitTasksEarly) {
			bitmap = imageLoader.processBitmap(data);
		}

		if (bitmap != null) {
			if (ScrollUtils.hasHoneycomb()) {
				value = new BitmapDrawable(imageLoader.resources, bitmap);
			} else {
				value = new RecyclingBitmapDrawable(imageLoader.resources, bitmap);
			}

			if (imageLoader.imageCache != null) {
				imageLoader.imageCache.addBitmapToCache(dataString, value);
			}
		}

		return value;
	}

	protected void showBitmap(BitmapDrawable value) {
		if (isCancelled() || imageLoader.exitTasksEarly) {
			value = null;
		}
		final ImageView imageView = getAttachedImageView();
		if (value != null && imageView != null) {
			imageLoader.fadeInDrawable(imageView, value);
		}
	}

	protected void onCancelledDrawable(BitmapDrawable value) {
		super.onCancelled(value);
		synchronized (imageLoader.pauseWorkLock) {
			imageLoader.pauseWorkLock.notifyAll();
		}
	}

	/**
	 * Returns the view only while its drawable's task is this task. It returns null if the view
	 * was garbage collected or has been given a different load.
	 */
	private ImageView getAttachedImageView() {
		final ImageView imageView = imageViewReference.get();
		final BitmapLoadTask bitmapWorkerTask = ImageLoader.getBitmapWorkerTask(imageView);

		if (this == bitmapWorkerTask) {
			return imageView;
		}
		return null;
	}
}
