/*
 * Holds bitmaps in one process-wide LRU cache keyed by URL, sized in bitmap bytes and scaled by
 * screen density. getInstance builds the single instance on its first call. Add, get and remove
 * all lock on the cache, and remove also recycles the bitmap it drops. Recycle listeners are kept
 * in a copy-on-write list that register and deregister maintain.
 */
package com.ld.sdk.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 图片内存缓存类
 */
public class MemoryCache {

	// 单例
	private static MemoryCache instance = null;
	private CopyOnWriteArrayList mListener = new CopyOnWriteArrayList<>();
	/**
	 * Base capacity is 8 MiB (8,388,608 bytes) before the density scaling in the constructor.
	 */
	private int mMaxSize = 1024 * 1024 * 8;
	private LruCache mCache;

	public static synchronized MemoryCache getInstance(Context context) {
		if (instance == null) {
			instance = new MemoryCache(context);
		}
		return instance;
	}

	private MemoryCache(Context context) {

		Logger.d("max memory -> " + Runtime.getRuntime().maxMemory());

		// Scales by densityDpi/160 with a floor of 1. At 480 dpi the factor is 3, giving 24 MiB.
		// At 120 dpi the factor 0.75 is raised to 1, leaving 8 MiB.
		mMaxSize = (int) (mMaxSize * Math.max(context.getResources().getDisplayMetrics().densityDpi / 160f, 1));

		Logger.d("缓存大小---" + mMaxSize);
		mCache = new LruCache(mMaxSize) {
			@Override
			protected int sizeOf(Object key, Object value) {
				return sizeOf((String) key, (Bitmap) value);
			}

			protected int sizeOf(String key, Bitmap bitmap) {
				// Counts bytes per row times rows, so a 100x100 ARGB_8888 bitmap costs 400 * 100 =
				// 40,000 bytes against mMaxSize.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * 放入缓存
	 */
	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (bitmap != null) {
			// A live entry wins, so a second bitmap for the same URL is dropped. A recycled entry
			// reads as null here and gets replaced.
			if (getBitmapFromCache(url) == null) {
				synchronized (mCache) {
					mCache.put(url, bitmap);
				}
				Logger.d("bitmap cache size -> " + mCache.size());
			}
		}
	}


	/**
	 * 取消注册回收接口
	 */
	public void deregisterListener(RecyclerListener listener) {
		mListener.remove(listener);
	}

	/**
	 * 从缓存中获取图片
	 */
	public Bitmap getBitmapFromCache(String key) {
		if (key == null) {
			return null;
		}
		synchronized (mCache) {
			Bitmap bitmap = (Bitmap) mCache.get(key);
			// 有些图片会被回收掉
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
		}

		return null;
	}

	/**
	 * 注册感知回收的接口
	 */
	public void registerListener(RecyclerListener listener) {
		mListener.add(listener);
	}

	/**
	 * 从缓存中移除图片并回收
	 */
	public void removeBitmapFromCache(String url) {
		if (url != null) {
			Bitmap bitmap = getBitmapFromCache(url);
			if (bitmap != null) {
				synchronized (mCache) {
					mCache.remove(url);
					// 主动释放图片资源
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 * 回收接口
	 */
	public interface RecyclerListener {
		/**
		 * 开始回收
		 */
		void notifyStartRecycler();
	}
}
