/*
 * Runnable that empties both in-memory bitmap caches of its ImageCache when run.
 */
package com.nd.dianjin.other;

class CacheCleanupTask implements Runnable {

	final ImageCache imageCache;

	CacheCleanupTask(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	@Override
	public void run() {
		imageCache.clearCaches();
	}
}
