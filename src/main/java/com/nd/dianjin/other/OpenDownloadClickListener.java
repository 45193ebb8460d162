/*
 * Opens the download manager screen on click, passing the current offer wall style as its ordinal
 * under "style" and the activity's orientation under "oriention".
 */
package com.nd.dianjin.other;

import android.content.Intent;
import android.view.View;

import com.nd.dianjin.activity.DownloadManagerActivity;
import com.nd.dianjin.activity.OfferAppActivity;

public class OpenDownloadClickListener implements View.OnClickListener {
	final OfferAppActivity activity;

	public OpenDownloadClickListener(OfferAppActivity offerAppActivity) {
		this.activity = offerAppActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, DownloadManagerActivity.class);
		intent.putExtra("style", OfferAppActivity.currentStyle.ordinal());
		intent.putExtra("oriention", activity.orientation);
		activity.startActivity(intent);
	}
}
