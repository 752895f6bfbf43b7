package cn.telveno.doctor.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked image's Uri into a file path: a file Uri gives its own path, a content Uri the
 * file the media store keeps for it (or the Uri's path when it knows none).
 */
public class UriUtils {

	public static String getPath(Context context, Uri uri) {
		// A file Uri already carries its path, so only other schemes query the media store.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		// The query returns null when no provider answers, which falls back to the Uri's path.
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			try {
				// An empty cursor also falls back to the Uri's own path.
				if (cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} finally {
				// The cursor is closed on every path, including the return inside the try.
				cursor.close();
			}
		}
		return uri.getPath();
	}
}
