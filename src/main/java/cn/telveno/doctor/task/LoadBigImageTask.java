/*
 * Decodes a local image, scaled to the given size, on a background thread. Then, on the main
 * thread, it hides the progress bar and shows the bitmap, caching it under its path. If decoding
 * failed, it shows a default picture instead.
 */
package cn.telveno.doctor.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.telveno.doctor.R;
import cn.telveno.doctor.utils.ImageCache;

import com.easemob.util.ImageUtils;

/**
 * 在后台解码本地大图，显示并放入缓存
 */
public class LoadBigImageTask extends AsyncTask<Void, Void, Bitmap> {
	private final Activity activity;
	private final String path;
	private final ImageView imageView;
	private final ProgressBar progressBar;
	private final int width;
	private final int height;

	public LoadBigImageTask(Activity activity, String path, ImageView imageView,
			ProgressBar progressBar, int width, int height) {
		this.activity = activity;
		this.path = path;
		this.imageView = imageView;
		this.progressBar = progressBar;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// Runs off the main thread; a file that cannot be decoded yields null, which leads to the
		// default picture and nothing cached.
		return ImageUtils.decodeScaleImage(path, width, height);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		progressBar.setVisibility(View.GONE);
		if (bitmap != null) {
			// Keyed by the file path, so later ImageCache lookups must use the same path string.
			ImageCache.getInstance().put(path, bitmap);
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.ease_default_image);
		}
	}
}
