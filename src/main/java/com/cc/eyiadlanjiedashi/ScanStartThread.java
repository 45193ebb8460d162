package com.cc.eyiadlanjiedashi;

import com.dortazo.AppScanner;

final class ScanStartThread extends Thread {
	final OneKeyScanActivity activity;
	ScanStartThread(OneKeyScanActivity activityCopy){
		this.activity=activityCopy;
	}

	public void run() {
		AppScanner.scanApps(activity);
	}
	
	
}
