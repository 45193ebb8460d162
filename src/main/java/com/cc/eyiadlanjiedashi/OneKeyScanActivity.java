/*
 * Screen that runs a scan through AdScanner, first showing progress in a running layout and then
 * results in a list. onCreate binds the views and creates a ScanResultHandler. It passes that
 * handler, along with the current-app name, icon and summary views, to AdScanner.startLoading. It
 * then wraps propgramList in an AppListAdapter and starts a ScanStartThread. The re-scan button
 * clears the list and both counters, swaps the running layout back in for the result layout, and
 * calls startLoading again with the same handler. Other buttons open Umeng feedback, an offer
 * wall, or the main menu.
 */
package com.cc.eyiadlanjiedashi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortazo.AdScanner;
import com.dortazo.OfferManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.utils.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 一键扫描Activity
 * 
 *
 */
public class OneKeyScanActivity extends Activity implements View.OnClickListener {


	AppListAdapter adapter = null;
	/**
	 * Backing list for the adapter; re-scan empties this same object in place rather than
	 * replacing it, so the adapter keeps pointing at it.
	 */
	List propgramList = new ArrayList();
	Handler handler = null;
	/**
	 * Reset to zero together with the list on each re-scan.
	 */
	int finishedCount = 0;
	int haveAdCount = 0;
	
	Button reScanButton;
	Button feedbackButton;
	
	LinearLayout resultLayout;
	FrameLayout runningLayout;
	
	ImageView current_icon;
	TextView current_appname;
	TextView ad_count;
	TextView total_app_count;
	
	TextView scanSummaryText;
	
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onekeyscam);
		
		MobclickAgent.updateOnlineConfig(this); 
		
		current_icon = (ImageView) findViewById(R.id.currentapp_icon);
		current_appname = (TextView) findViewById(R.id.current_appname);
		total_app_count = (TextView) findViewById(R.id.total_app_count);
		scanSummaryText = (TextView) findViewById(R.id.total_app_count1);
		ad_count = (TextView) findViewById(R.id.ad_count);
		listView = (ListView) findViewById(R.id.listView);
		// The adapter is still null at this point; the real one is set after the scanner starts.
		listView.setAdapter(adapter);
		
		reScanButton = (Button) findViewById(R.id.re_scam_btn);
		reScanButton.setOnClickListener(this);
		
		
		findViewById(R.id.tuijian_btn).setOnClickListener(this);
		
		runningLayout = (FrameLayout) findViewById(R.id.running_layout);
		resultLayout = (LinearLayout) findViewById(R.id.test_rs_layout);
		
		feedbackButton = (Button) findViewById(R.id.fankui_btn);
		feedbackButton.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		
		listView.setOnItemClickListener(new AppItemClickListener(this));
		
		
		// One handler instance is created here and reused by every later re-scan.
		handler = new ScanResultHandler(this);

		AdScanner.startLoading(OneKeyScanActivity.this, handler,
				current_appname, current_icon,scanSummaryText);

		// Built only after startLoading is called, then set on the list view in place of the
		// earlier null adapter.
		adapter = new AppListAdapter(this, propgramList);
		listView.setAdapter(adapter);

		
		new ScanStartThread(this).start();

		OfferManager manager = new OfferManager(this);
		manager.checkOnlineStatus();
		MobclickAgent.onError(this);
		
		
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
		
		
	}
	/**
	 * Forward pause and resume to MobclickAgent.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.fankui_btn:
			UMFeedbackService.openUmengFeedbackSDK(this);
			break;
		case R.id.re_scam_btn:
			// Removing the list from itself empties it while keeping the object the adapter holds;
			// notifyDataSetChanged then redraws the empty list.
			propgramList.removeAll(propgramList);
			adapter.notifyDataSetChanged();
			finishedCount = 0;
			haveAdCount = 0;
			// Shows the progress layout again and hides the results before the new scan begins.
			runningLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			AdScanner.startLoading(OneKeyScanActivity.this, handler,
					current_appname, current_icon,scanSummaryText);
			break;
		case R.id.tuijian_btn:
			OfferManager manager = new OfferManager(this);
			manager.openOfferWall();
			break;
			// Opens MainGroupActivity as a new screen instead of finishing this one.
			case R.id.back:
				Intent intent=new Intent();
				intent.setClass(this, MainGroupActivity.class);
				startActivity(intent);
				break;
		}
		
	}


}
