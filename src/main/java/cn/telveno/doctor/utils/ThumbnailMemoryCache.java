/*
 * One app-wide LRU cache of thumbnail drawables, sized in KB by the LoadOptions of the first
 * getInstance call. Later calls return the same cache and ignore their arguments.
 */
package cn.telveno.doctor.utils;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

/**
 * 缩略图的内存缓存（按KB计大小），整个应用共用一个
 */
class ThumbnailMemoryCache {
	private static ThumbnailMemoryCache instance;
	private final LruCache<String, BitmapDrawable> memoryCache;

	private ThumbnailMemoryCache(LoadOptions options) {
		memoryCache = new LruCache<String, BitmapDrawable>(options.memCacheSize) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				int size = value.getBitmap().getRowBytes() * value.getBitmap().getHeight() / 1024;
				// Sizes round down to whole KB with a floor of 1: a 100 x 100 ARGB_8888 bitmap is
				// 40000 bytes, counted as 39.
				return size == 0 ? 1 : size;
			}
		};
	}

	static synchronized ThumbnailMemoryCache getInstance(FragmentManager fragmentManager, LoadOptions options) {
		if (instance == null) {
			instance = new ThumbnailMemoryCache(options);
		}
		return instance;
	}

	BitmapDrawable getBitmapFromMemCache(String data) {
		return memoryCache.get(data);
	}

	void addBitmapToCache(String data, BitmapDrawable value) {
		// Null keys or values are skipped, since LruCache rejects nulls.
		if (data != null && value != null) {
			memoryCache.put(data, value);
		}
	}

	void clearCache() {
		memoryCache.evictAll();
	}
}
