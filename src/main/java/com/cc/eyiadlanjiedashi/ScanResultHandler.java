package com.cc.eyiadlanjiedashi;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.apps.AppEntry;
import com.dortazo.ItemComparator;

import java.util.Collections;

final class ScanResultHandler extends Handler {
	final OneKeyScanActivity activity;
	ScanResultHandler(OneKeyScanActivity activityCopy){
		this.activity=activityCopy;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		AppEntry ae=(AppEntry)msg.obj;
		activity.currentAppIcon.setImageBitmap(BitmapFactory.decodeByteArray(
				ae.getIcon(),0,ae.getIcon().length));
		activity.currentAppNameText.setText(ae.getName());
		activity.finishedCount++;
		activity.finishedCount=(msg.what>=activity.finishedCount)?activity.finishedCount:msg.what;
		activity.scanSummaryText.setText(activity.finishedCount + "/" +msg.what);
		activity.programList.add(0,ae);
		if(ae.hasAd()){
			activity.haveAdCount+=1;
		}
		if(activity.adapter!=null){
			activity.adapter.notifyDataSetChanged();
		}
		if(msg.what==activity.finishedCount){
			Collections.sort(activity.programList, new ItemComparator());
			activity.adapter.notifyDataSetChanged();
			activity.runningLayout.setVisibility(View.GONE);
			activity.resultLayout.setVisibility(View.VISIBLE);
			activity.totalAppCountText.setText("共"+msg.what+"款软件，已扫描完成"+activity.finishedCount+"款");
			activity.adCountText.setText("发现"+activity.haveAdCount+"款软件有广告");
			activity.currentAppIcon.setImageResource(2130837507);
			activity.currentAppNameText.setText("全部软件扫描完成");
		}
	}

	
}
