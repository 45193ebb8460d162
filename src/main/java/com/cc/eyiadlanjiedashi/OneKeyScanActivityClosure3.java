package com.cc.eyiadlanjiedashi;

import com.dortazo.AppScanner;

class OneKeyScanActivityClosure3 extends Thread {

	final OneKeyScanActivity activity;

	OneKeyScanActivityClosure3(OneKeyScanActivity activity) {
		this.activity = activity;
	}

	public void run() {
		AppScanner.scanApps(activity);
	}
}
