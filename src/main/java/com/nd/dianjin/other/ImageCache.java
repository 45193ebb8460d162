/*
 * Two-level in-memory bitmap cache shared through getInstance. putBitmap stores bitmaps strongly
 * in an access-ordered map of at most 15 entries, and overflow moves the least recently used one
 * into softCache, where the garbage collector may reclaim it. getBitmap checks the strong map
 * first, then the soft map. scheduleCleanup clears both levels 30 seconds after its last call.
 */
package com.nd.dianjin.other;

import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("serial")
public class ImageCache {

	/**
	 * 一级缓存
	 */
	private final HashMap<String, Bitmap> lruCache;
	/**
	 * 二级缓存，软引用
	 */
	static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache;

	/**
	 * Created with the instance, so the first getInstance call must happen on a thread with a
	 * Looper; cleanup then runs on that thread.
	 */
	private final Handler handler = new Handler();
	private final Runnable cleanupTask;
	private static ImageCache instance;

	static {
		// Static so that LruBitmapMap can reach it directly when it evicts.
		softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(7);
	}

	@SuppressWarnings("serial")
	private ImageCache() {
		lruCache = new LruBitmapMap(this, 7, 0.75f, true);

		cleanupTask = new CacheCleanupTask(this);
	}

	/**
	 ***************************************************************************
	 * Description： 获得实例
	 ***************************************************************************
	 */
	public synchronized static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 ***************************************************************************
	 * Description： 放入一级缓存
	 ***************************************************************************
	 */
	public void putBitmap(String url, Bitmap bitmap) {
		if (bitmap != null) {
			synchronized (lruCache) {
				lruCache.put(url, bitmap);
			}
		}
	}

	/**
	 ***************************************************************************
	 * Description： 实时获得缓存图片
	 ***************************************************************************
	 */
	public Bitmap getBitmap(final String url) {
		synchronized (lruCache) {
			final Bitmap bitmap = lruCache.get(url);
			if (bitmap != null) {
				// Removing and re-inserting moves the entry to the most recently used end.
				lruCache.remove(url);
				lruCache.put(url, bitmap);
				return bitmap;
			}
		}
		SoftReference<Bitmap> bitmapReference = softCache.get(url);
		if (bitmapReference != null) {
			final Bitmap bitmap = bitmapReference.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				// The reference was already cleared, so the dead entry is dropped and the lookup
				// returns null.
				softCache.remove(url);
			}
		}
		return null;
	}

	/**
	 ***************************************************************************
	 * Description： 延迟清除全部缓存
	 ***************************************************************************
	 */
	public void scheduleCleanup() {
		// Cancelling the pending run first makes repeated calls push the cleanup back; calls at 0
		// s and 20 s clear the caches at 50 s.
		handler.removeCallbacks(cleanupTask);
		handler.postDelayed(cleanupTask, 30000L);
	}

	/**
	 ***************************************************************************
	 * Description： 清除图片内存
	 ***************************************************************************
	 */
	public void clearCaches() {
		lruCache.clear();
		softCache.clear();
	}
}
