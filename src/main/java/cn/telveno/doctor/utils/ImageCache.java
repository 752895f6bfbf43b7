/*
 * Process-wide bitmap cache keyed by file path, created on first use and capped at an eighth of
 * the maximum heap, counted in bytes.
 */
package cn.telveno.doctor.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 聊天图片的内存缓存，按图片路径存取
 */
public class ImageCache {
	private static ImageCache instance;
	private final LruCache<String, Bitmap> cache;

	private ImageCache() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts pixel bytes: with a 64 MB heap, the 8 MB cap holds two 1000 x 1000
				// ARGB_8888 bitmaps of 4 MB each.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public Bitmap put(String key, Bitmap value) {
		return cache.put(key, value);
	}
}
