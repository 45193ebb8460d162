/*
 * LinkedHashMap that caps itself at 15 bitmaps and hands each evicted entry to ImageCache's
 * soft-reference map.
 */
package com.nd.dianjin.other;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

class LruBitmapMap extends LinkedHashMap<String, Bitmap> {

	private static final long serialVersionUID = -7547187865297433349L;

	final ImageCache imageCache;

	LruBitmapMap(ImageCache imageCache, int initialCapacity, float loadFactor,
			boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);

		this.imageCache = imageCache;
	}

	/**
	 * 删除旧的实体
	 * 
	 */
	@Override
	protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {

		boolean ret = false;
		// Called after each put. A 16th entry pushes the size to 16, so the eldest, meaning the
		// least recently accessed in access order, moves to softCache and is removed, bringing the
		// size back to 15.
		if (this.size() > 15) {
			ImageCache.softCache.put(eldest.getKey(),
					new SoftReference<Bitmap>(eldest.getValue()));
			ret = true;
		}
		return ret;
	}
}
