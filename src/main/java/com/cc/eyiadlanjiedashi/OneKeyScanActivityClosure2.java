package com.cc.eyiadlanjiedashi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.model.Program;
import com.utils.ComparatorProgram;

import java.util.Collections;

class OneKeyScanActivityClosure2 extends Handler {

	final OneKeyScanActivity activity;

	OneKeyScanActivityClosure2(OneKeyScanActivity activity) {
		this.activity = activity;
	}

	public void dispatchMessage(Message msg) {
		
		super.dispatchMessage(msg);
		
		final Program p1 = (Program) msg.obj;
		
		int icon_image_size = p1.getIcon().length;
		Bitmap bitmap1 = BitmapFactory.decodeByteArray(
				p1.getIcon(), 0, icon_image_size);
		activity.current_icon.setImageBitmap(bitmap1);

		activity.current_appname.setText(p1.getName());
		
		activity.finishedCount++;

		if (msg.what < activity.finishedCount) {
			activity.finishedCount = msg.what;

		}
		
		OneKeyScanActivity.access$000(activity).setText(activity.finishedCount + "/"+ msg.what);
		
		activity.propgramList.add(0, p1);
		
		if (p1.isHaveAd()) {
			activity.haveAdCount++;
		}
		
		if (null != activity.adapter) {
			activity.adapter.notifyDataSetChanged();
		}
		
		if (msg.what == activity.finishedCount) {
			
			Collections.sort(activity.propgramList, new ComparatorProgram());
			activity.adapter.notifyDataSetChanged();

			OneKeyScanActivity.access$100(activity).setVisibility(View.GONE);
			OneKeyScanActivity.access$200(activity).setVisibility(View.VISIBLE);

			activity.total_app_count.setText("共"+ msg.what+ "款软件，" + "已扫描完成" + activity.finishedCount
					+ "款");

		
			activity.ad_count.setText("发现" + activity.haveAdCount + "款软件有广告");

			activity.current_icon.setImageResource(R.drawable.ic_launcher);
			activity.current_appname.setText("全部软件扫描完成");
		}
	}
}
