package com.cc.eyiadlanjiedashi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.model.Program;

class OneKeyScanActivityClosure implements AdapterView.OnItemClickListener {

	final OneKeyScanActivity activity;

	OneKeyScanActivityClosure(OneKeyScanActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(activity, AdDetailActivity.class);
		intent.putExtra("app", (Program)activity.propgramList.get(position));
		activity.startActivity(intent);
	}
}
