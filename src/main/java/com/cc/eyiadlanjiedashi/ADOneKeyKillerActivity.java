/*
 * Activity whose onCreate only calls the base class, setting no layout or behavior.
 */
package com.cc.eyiadlanjiedashi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 一键禁止广告Activity
 */
public class ADOneKeyKillerActivity extends Activity  {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
