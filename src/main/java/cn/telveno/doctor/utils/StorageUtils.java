package cn.telveno.doctor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Checks made before the camera or the voice recorder writes a file: the storage card is mounted
 * and, for photos, the app's folder on it still has room.
 */
public class StorageUtils {

	/** Room a photo needs: 10 MB. */
	private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

	/**
	 * The platform reports MEDIA_MOUNTED only when the storage can be read and written, so a
	 * read-only card counts as absent.
	 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdcardAvailable() {
		return hasSdcard();
	}

	public static boolean hasEnoughSpace(Context context) {
		// Null when external storage is not available; that case counts as no room.
		File dir = context.getExternalFilesDir(null);
		return hasSdcard() && dir != null && dir.getUsableSpace() >= MIN_FREE_BYTES;
	}

	public static boolean isStorageAvailable(Context context) {
		return hasEnoughSpace(context);
	}
}
