/*
 * Cancel button for the detail screen's dialog: it only closes the dialog and leaves the ad-block
 * state unchanged.
 */
package com.cc.eyiadlanjiedashi;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final AdDetailActivity activity;
	DialogDismissListener(AdDetailActivity activity){
		this.activity= activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
