package com.cc.eyiadlanjiedashi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.apps.AppEntry;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final OneKeyScanActivity activity;
	AppItemClickListener(OneKeyScanActivity activityCopy){
		this.activity=activityCopy;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it=new Intent();
		it.setClass(activity, AdDetailActivity.class);
		it.putExtra("app", (AppEntry)activity.programList.get(position));
		activity.startActivity(it);
	}

	
}
