/*
 * Base for loading images into ImageViews in the background. Subclasses supply processBitmap.
 * loadImage uses a memory-cache hit directly; otherwise it cancels any different load on that
 * view, installs a placeholder AsyncDrawable and starts a BitmapLoadTask. Tasks read
 * exitTasksEarly, pauseWork and pauseWorkLock from this object. setPauseWork(true) holds workers
 * before they decode, and setPauseWork(false) or setExitTasksEarly releases them. Until initCache
 * runs, imageCache is null, so every load decodes and nothing is cached.
 */
package cn.telveno.doctor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class ImageLoader {

	/**
	 * Static, so at most two BitmapLoadTasks decode at once across all loader instances.
	 */
	public static final Executor EXECUTOR = Executors.newFixedThreadPool(2);
	private Bitmap loadingBitmap;

	boolean exitTasksEarly = false;

	private boolean fadeIn = true;

	final Object pauseWorkLock = new Object();
	protected boolean pauseWork = false;

	protected Resources resources;

	ThumbnailMemoryCache imageCache;

	private LoadOptions cacheParams;

	protected ImageLoader(Context context) {
		resources = context.getResources();
	}

	public void loadImage(Object data, ImageView imageView) {
		// A null key returns without touching the view, so whatever the view showed before stays.
		if (data == null) {
			return;
		}

		BitmapDrawable value = null;

		if (imageCache != null) {
			value = imageCache.getBitmapFromMemCache(String.valueOf(data));
		}

		if (value != null) {
			imageView.setImageDrawable(value);
		} else if (cancelPotentialWork(data, imageView)) {
			final BitmapLoadTask task = new BitmapLoadTask(this, data, imageView);
			// The placeholder carries the task so that cancelPotentialWork and the task's
			// attachment check can match view to task. It must be set on the view before the task
			// executes, or the task finds itself detached and skips decoding.
			final AsyncDrawable asyncDrawable = new AsyncDrawable(resources, loadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			task.executeOnExecutor(ImageLoader.EXECUTOR, new Void[0]);
		}
	}

	public void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(resources, resId);
	}

	public void initCache(FragmentManager fragmentManager, LoadOptions cacheParams) {
		this.cacheParams = cacheParams;
		imageCache = ThumbnailMemoryCache.getInstance(fragmentManager, this.cacheParams);
		new CacheTask(this).execute(CacheTask.MESSAGE_INIT_DISK_CACHE);
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		// Also unpauses, so waiting workers wake up, see the flag and skip decoding.
		setPauseWork(false);
	}

	protected abstract Bitmap processBitmap(Object data);

	public static boolean cancelPotentialWork(Object data, ImageView imageView) {

		final BitmapLoadTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final Object bitmapData = bitmapWorkerTask.data;

			// Example: a view loading "a" that is asked for "b" cancels the old task and returns
			// true; asked for "a" again, it returns false.
			if (bitmapData == null || !bitmapData.equals(data)) {
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress.
				return false;
			}
		}
		// No task associated with the ImageView, or an existing task was cancelled
		return true;
	}

	static BitmapLoadTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}

		return null;
	}

	void fadeInDrawable(ImageView imageView, Drawable resultDrawable) {
		if (fadeIn) {
			final TransitionDrawable td = new TransitionDrawable(new Drawable[]{
					new ColorDrawable(android.R.color.transparent),
					resultDrawable});
			// The placeholder becomes the background so it shows through the first layer during
			// the 200 ms cross-fade.
			imageView.setBackgroundDrawable(new BitmapDrawable(resources, loadingBitmap));
			imageView.setImageDrawable(td);
			td.startTransition(200);
		} else {
			imageView.setImageDrawable(resultDrawable);
		}
	}

	public void setPauseWork(boolean pauseWork) {
		// The flag is changed under the lock so a worker cannot check it and then miss the notify.
		// Clearing it wakes every waiting worker.
		synchronized (pauseWorkLock) {
			this.pauseWork = pauseWork;
			if (!this.pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	protected void clearCache() {
		if (imageCache != null) {
			imageCache.clearCache();
		}
	}

	public void clearCacheAsync() {
		new CacheTask(this).execute(CacheTask.MESSAGE_CLEAR);
	}

	public void closeCacheAsync() {
		new CacheTask(this).execute(CacheTask.MESSAGE_CLOSE);
	}
}
