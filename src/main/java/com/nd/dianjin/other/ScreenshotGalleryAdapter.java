/*
 * Feeds a gallery with screenshot images, one ImageView per URL, each loaded by a cached
 * ImageLoader that has a default screenshot image.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class ScreenshotGalleryAdapter extends BaseAdapter {
	private Context context;
	private String[] imageUrls;
	private ImageLoader imageLoader;

	public ScreenshotGalleryAdapter(Context context, String[] imageUrls) {
		imageLoader = ImageLoader.getCachedInstance(context,
				"dianjin_screen_default.png");
		this.context = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		// A null URL array still yields one item, whose URL is an empty string.
		return imageUrls == null ? 1 : imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return imageUrls == null ? "" : imageUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh 260 by 320 dp ImageView is made on every call, and convertView is never reused.
		ImageView iv = new ImageView(context);
		int width = DensityUtil.dpToPx(context, 260);
		int height = DensityUtil.dpToPx(context, 320);
		iv.setLayoutParams(new Gallery.LayoutParams(width, height));

		String url = (String) getItem(position);
		imageLoader.display(url, iv);
		return iv;
	}

}
