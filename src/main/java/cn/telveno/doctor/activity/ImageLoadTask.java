/*
 * After an image download, decodes the local file scaled to the screen size and shows it. A
 * successful decode is cached under its local path and sets hasResult. A null result falls back to
 * the default image.
 */
package cn.telveno.doctor.activity;

import android.util.DisplayMetrics;

import cn.telveno.doctor.utils.ImageCache;

import com.easemob.util.ImageUtils;

class ImageLoadTask implements Runnable {
	final ImageDownloadCallback owner;

	ImageLoadTask(ImageDownloadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		DisplayMetrics metrics = new DisplayMetrics();
		owner.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		owner.activity.bitmap = ImageUtils.decodeScaleImage(
				owner.activity.localPath, screenWidth, screenHeight);
		if (owner.activity.bitmap == null) {
			owner.activity.photoView.setImageResource(owner.activity.defaultImageRes);
		} else {
			owner.activity.photoView.setImageBitmap(owner.activity.bitmap);
			ImageCache.getInstance().put(owner.activity.localPath,
					owner.activity.bitmap);
			owner.activity.hasResult = true;
		}
		// The null check lets the image show even when no progress dialog exists.
		if (owner.activity.progressDialog != null) {
			owner.activity.progressDialog.dismiss();
		}
	}
}
