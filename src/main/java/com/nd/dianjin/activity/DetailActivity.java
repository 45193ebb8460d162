/*
 * Full-screen screen showing one app's details, built from a DetailView. It reads the app, style,
 * money name and orientation from the launching intent, binds the static fields, and sends a
 * detail request whose response is handled by DetailResponseListener. While the activity lives, it
 * registers its progress view with the shared DownloadReceiver under its log tag and sets
 * silentDelete; onDestroy undoes both. onResume refreshes the app's install state and rebinds the
 * download controls.
 */
package com.nd.dianjin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.other.AppDetailRequest;
import com.nd.dianjin.other.AppManager;
import com.nd.dianjin.other.DensityUtil;
import com.nd.dianjin.other.DetailResponseListener;
import com.nd.dianjin.other.ImageLoader;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.RequestHelper;

public class DetailActivity extends Activity implements View.OnClickListener{
	private DetailView detailView;

	private AppBean appInfo;

	private ImageLoader imageDownloader;

	/**
	 * Key under which views are registered with and cleared from DownloadReceiver.
	 */
	private String logTag = "DetailActivity";

	/**
	 * Static accessors that give other classes the private view and image loader of a given
	 * activity.
	 */
	public static DetailView getDetailView(DetailActivity me) {
		return me.detailView;
	}

	public static ImageLoader getImageDownloader(DetailActivity me) {
		return me.imageDownloader;
	}	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		detailView = new DetailView(this,
				getIntent().getIntExtra("style", 0),getIntent().getStringExtra("moneyName"));
		setContentView(detailView);
		applyOrientation(getIntent().getIntExtra("oriention", 0));

		
		// The intent must carry the "detail" extra. If it is missing, appInfo is null and
		// bindViews fails.
		appInfo = (AppBean) getIntent().getSerializableExtra("detail");

		bindViews();

		DownloadReceiver.getInstance().registerView(
				detailView.getDownloadProgress(), appInfo.getDownloadUrl(),
				logTag);
		imageDownloader = ImageLoader.getInstance(this, "dianjin_default_img.png") ;			
		requestDetail(this, appInfo.getId());
		// Stays true until onDestroy resets it, so it applies for the whole life of this screen.
		DownloadReceiver.getInstance().silentDelete = true;
	}

	@Override
	protected void onDestroy() {
		DownloadReceiver.getInstance().clearViews(logTag);
		DownloadReceiver.getInstance().silentDelete = false;
		super.onDestroy();
	}

	
	private void bindViews() {
		detailView.moduleTitleView.setText(appInfo.getName());

		detailView.expandButton.setOnClickListener(this);

		// 版本号和大小
		String size = DensityUtil.formatFileSize(this, appInfo.getSize());
		
		detailView.versionView.setText(String.format("%s | %s",
				appInfo.getVersion(), size));
		detailView.galleryIndicator.setCount(detailView.screenshotGallery
				.getCount());
		
		detailView.bindDownloadInfo(appInfo);
		detailView.getActionBar().progressBar.setTotalFileSize(appInfo.getSize());

		detailView.backButton.setOnClickListener(this);

	}
	
	@Override
	protected void onResume() {  		
		// Clears the shared installedPackages field before updateAppState reads appInfo's state,
		// then rebinds the download info.
		AppManager.installedPackages = null;
		AppManager.updateAppState(this, appInfo);
		detailView.bindDownloadInfo(appInfo);
		super.onResume();
	} 	
	


	private void requestDetail(Context context, int appid) {
		Logger.log(logTag, "request方法");
		AppDetailRequest request = new AppDetailRequest(this);
		request.setCommand((short) 2008);
		request.setStatus((byte) 2);
		request.setAppId(appid);
		new RequestHelper().send(context, request,
				new DetailResponseListener(this));
	}

	/**
	 * The view with ID 300007 closes the screen with RESULT_OK. The one with ID 300011 swaps the
	 * short and full descriptions and relabels the expand button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case 300007:
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		case 300011:
			if (detailView.shortDescView.getVisibility() == View.VISIBLE) {
				detailView.shortDescView.setVisibility(View.GONE);
				detailView.fullDescView.setVisibility(View.VISIBLE);
				detailView.expandButton.setText("-收缩");
			} else {
				detailView.shortDescView.setVisibility(View.VISIBLE);
				detailView.fullDescView.setVisibility(View.GONE);
				detailView.expandButton.setText("+展开");
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 0, which is also the default when the extra is missing, means landscape, 1 means portrait,
	 * and any other value follows the sensor.
	 */
	private void applyOrientation(int orientation) {
		switch (orientation) {
		case 0:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 1:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		default:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			break;
		}
	}
}
