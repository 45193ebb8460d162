package com.cc.eyiadlanjiedashi;

import com.utils.Api;

class OneKeyScanActivityClosure3 extends Thread {

	final OneKeyScanActivity activity;

	OneKeyScanActivityClosure3(OneKeyScanActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Api.getApps(activity);
	}
}
