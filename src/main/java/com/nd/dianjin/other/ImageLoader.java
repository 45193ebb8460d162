/*
 * Shows images in ImageView objects through three levels: the shared ImageCache in memory, an
 * ImageFileCache on disk, then an HTTP download on an AsyncTask. A disk hit is copied into memory,
 * and a download is written to both caches. While a download runs, the view holds an AsyncDrawable
 * with a weak reference to its LoadTask. A later request for the same view can then cancel an
 * outdated task, and a finished task can check that it still owns the view before setting its
 * bitmap.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 
 * 三级图片缓存
 * 
 */
public class ImageLoader {
	private static ImageLoader cachedInstance;
	private static ImageLoader assetInstance;
	private ImageCache memoryCache;
	private ImageFileCache diskCache;
	private Drawable placeholderDrawable = null;
	private Bitmap placeholderBitmap = null;

	/**
	 * Lazily creates one of two independent instances; defImage only counts on the first call for
	 * each, and later calls return the existing instance unchanged.
	 */
	public static synchronized ImageLoader getInstance(final Context context,
			final String defImage) {
		if (assetInstance == null) {
			assetInstance = new ImageLoader(context, defImage);
		}
		return assetInstance;
	}

	public static synchronized ImageLoader getCachedInstance(
			final Context context, final String defImage) {
		if (cachedInstance == null) {
			cachedInstance = new ImageLoader(context, defImage);
		}
		return cachedInstance;
	}

	/**
	 * Loads the placeholder from the app's assets; if that fails both placeholder fields stay null
	 * and views get no placeholder image.
	 */
	private ImageLoader(final Context context, final String defImage) {
		memoryCache = ImageCache.getInstance();
		diskCache = new ImageFileCache(context);
		try {
			InputStream is = context.getResources().getAssets().open(defImage);
			this.placeholderBitmap = BitmapFactory.decodeStream(is);
			is.close();
			this.placeholderDrawable = new BitmapDrawable(placeholderBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void display(String url, ImageView imageView) {
		Bitmap bitmap = getBitmapFromCache(url);
		if (bitmap == null) {
			loadImage(url, imageView);
		} else {
			// Cancels any download still pending for a different URL on this view before the
			// cached image replaces its AsyncDrawable.
			shouldLoad(url, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}

	private void loadImage(String imageUrl, ImageView imageView) {
		if (imageUrl == null) {
			imageView.setImageDrawable(placeholderDrawable);
			return;
		}
		if (shouldLoad(imageUrl, imageView)) {
			final LoadTask task = new LoadTask(imageView);
			AsyncDrawable ad = null;
			try {
				ad = new AsyncDrawable(task);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The AsyncDrawable must be in the view before the task starts, since applyBitmap
			// looks for it to decide whether the result still belongs to this view.
			imageView.setImageDrawable(ad);
			task.execute(imageUrl);
		}
	}

	/**
	 * 
	 * This method checks whether we should start new AsyncTask download.
	 * 
	 * @param imageUrl
	 * @param imageView
	 * @return True, if we start new download and False if it is unnecessary.
	 */
	private static boolean shouldLoad(String imageUrl, ImageView imageView) {
		boolean shouldLoad = true;
		final LoadTask loadTask = getBitmapTask(imageView);
		if (loadTask != null) {
			String cachedUrl = loadTask.url;
			// A task for another URL is cancelled and a new one allowed; a task already fetching
			// this URL makes a second download unnecessary.
			if ((cachedUrl == null) || (!cachedUrl.equals(imageUrl))) {
				loadTask.cancel(true);
			} else {
				shouldLoad = false;
			}
		}
		return shouldLoad;
	}

	private static LoadTask getBitmapTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				AsyncDrawable ad = (AsyncDrawable) drawable;
				return ad.getLoadTask();
			}
		}
		return null;
	}

	class AsyncDrawable extends BitmapDrawable {
		/**
		 * Weak reference, so the drawable does not keep a finished or abandoned task alive.
		 */
		private final WeakReference<LoadTask> taskReference;

		public AsyncDrawable(LoadTask task) throws IOException {
			super(getDefaultBitmap());
			taskReference = new WeakReference<LoadTask>(task);
		}

		public LoadTask getLoadTask() {
			return taskReference.get();
		}
	}

	private Bitmap getBitmapFromCache(String imageUrl) {
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}

		memoryCache.scheduleCleanup();

		Bitmap bitmap = null;

		// First try the memory cache
		bitmap = memoryCache.getBitmap(imageUrl);
		if (bitmap == null) {
			// Then try the disk cache
			bitmap = diskCache.getBitmap(imageUrl);
			if (bitmap != null) {
				// Put it into the memory cache
				memoryCache.putBitmap(imageUrl, bitmap);
			}
		}

		return bitmap;
	}

	private Bitmap getDefaultBitmap() {
		// Null when the placeholder asset failed to load.
		return placeholderDrawable != null ? placeholderBitmap : null;
	}

	class LoadTask extends AsyncTask<String, Void, Bitmap> {
		private String url;
		private final WeakReference<ImageView> imageViewRef;

		public LoadTask(ImageView imageView) {
			imageViewRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			applyBitmap(bitmap);
		}

		protected Bitmap loadBitmap(String... params) {
			this.url = params[0];
			return HttpBitmapLoader.downloadBitmap(url);
		}

		/**
		 * A cancelled or failed download shows the placeholder, and only real bitmaps go into the
		 * caches. If the view was collected, or now holds another task's drawable, nothing is set.
		 */
		protected void applyBitmap(Bitmap bitmap) {
			if (isCancelled()) {
				bitmap = placeholderBitmap;
			} else if (bitmap == null) {
				bitmap = placeholderBitmap;
			} else {// 写内存缓存
				memoryCache.putBitmap(url, bitmap);
				// 写文件缓存
				diskCache.saveBitmap(bitmap, url);
			}
			if (imageViewRef != null) {
				ImageView imageView = imageViewRef.get();
				if (this == getBitmapTask(imageView)) { // 以防被其它list item使用
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}
}
