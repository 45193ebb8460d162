package com.nd.dianjin.other;

import android.view.View;

import com.nd.dianjin.activity.DownloadManagerActivity;

public class BackClickListener implements View.OnClickListener {
	final DownloadManagerActivity activity;

	public BackClickListener(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
