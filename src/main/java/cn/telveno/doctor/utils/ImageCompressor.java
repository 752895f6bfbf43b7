package cn.telveno.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo before upload: its longer side is halved until it is at most 1280 px, and the
 * result is saved as a JPEG of quality 80 in the app's image folder. Null when the file is no
 * image or cannot be written.
 */
public class ImageCompressor {

	private static final int MAX_SIDE = 1280;

	public static File compress(File src) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src.getAbsolutePath(), bounds);
		int sample = 1;
		// Power-of-two steps: a 4000 px side gives 2000, then 1000, so sample 4. An unreadable
		// file has no positive bounds, leaving 1.
		while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
		if (bitmap == null) {
			return null;
		}
		File out = new File(AppUtils.getImageDir(), "zip_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
			return out;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Recycled on every path after writing, since only the file is returned.
			bitmap.recycle();
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
