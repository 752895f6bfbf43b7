/*
 * Holds the thumbnail memory cache size in KB, 5120 by default, or set as a share of the maximum
 * heap.
 */
package cn.telveno.doctor.utils;

/**
 * 图片缓存的参数
 */
public class LoadOptions {
	/** 内存缓存大小（KB） */
	int memCacheSize = 1024 * 5;

	/**
	 * 按可用内存的比例设置内存缓存大小，例如0.25即四分之一
	 */
	public void setMemCacheSizePercent(float percent) {
		if (percent < 0.01f || percent > 0.8f) {
			throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
					+ "between 0.01 and 0.8 (inclusive)");
		}
		// Heap bytes times the share, in KB: a 64 MB heap at 0.25 gives 67108864 * 0.25 / 1024 =
		// 16384.
		memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
	}
}
