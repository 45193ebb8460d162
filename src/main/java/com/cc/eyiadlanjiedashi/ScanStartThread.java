/*
 * Runs AppScanner.scanApps for the activity on a new thread, so the scan stays off the caller's
 * thread.
 */
package com.cc.eyiadlanjiedashi;

import com.dortazo.AppScanner;

final class ScanStartThread extends Thread {
	final OneKeyScanActivity activity;
	ScanStartThread(OneKeyScanActivity activity){
		this.activity=activity;
	}

	public void run() {
		AppScanner.scanApps(activity);
	}
	
	
}
