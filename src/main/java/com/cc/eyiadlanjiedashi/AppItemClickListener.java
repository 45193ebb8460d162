/*
 * Opens AdDetailActivity for a tapped entry in the scan list, passing the chosen Program as the
 * "app" extra.
 */
package com.cc.eyiadlanjiedashi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.model.Program;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final OneKeyScanActivity activity;
	AppItemClickListener(OneKeyScanActivity activity){
		this.activity=activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it=new Intent();
		it.setClass(activity, AdDetailActivity.class);
		// The position indexes propgramList directly, so the list must keep the same order as the
		// rows shown. The Program is passed by Java serialization.
		it.putExtra("app", (Program)activity.propgramList.get(position));
		activity.startActivity(it);
	}

	
}
