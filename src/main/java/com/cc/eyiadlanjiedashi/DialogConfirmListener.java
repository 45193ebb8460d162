/*
 * Confirm button for the detail screen's dialog: it closes the dialog, then asks the activity to
 * toggle the ad-block state.
 */
package com.cc.eyiadlanjiedashi;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
	final AdDetailActivity activity;
	DialogConfirmListener(AdDetailActivity activity){
		this.activity= activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.toggleAdBlockStatus();
	}
	
}
