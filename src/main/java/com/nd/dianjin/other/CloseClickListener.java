/*
 * Closes the offer wall screen when the attached view is clicked, by finishing the activity given
 * at construction.
 */
package com.nd.dianjin.other;

import android.view.View;

import com.nd.dianjin.activity.OfferAppActivity;

public class CloseClickListener implements View.OnClickListener {
	final OfferAppActivity activity;

	public CloseClickListener(OfferAppActivity offerAppActivity) {
		this.activity = offerAppActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
