/*
 * Collects scan results on the handler's thread. Each message carries one scanned Program in obj
 * and the total app count in what. Every message updates the current icon and name, the done count
 * and the list. Once the count reaches the total, the list is sorted and the summary view replaces
 * the progress view.
 */
package com.cc.eyiadlanjiedashi;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.model.Program;
import com.dortazo.ItemComparator;

import java.util.Collections;

final class ScanResultHandler extends Handler {
	final OneKeyScanActivity activity;
	ScanResultHandler(OneKeyScanActivity activity){
		this.activity=activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		Program program=(Program)msg.obj;
		activity.current_icon.setImageBitmap(BitmapFactory.decodeByteArray(
				program.getIcon(),0,program.getIcon().length));
		activity.current_appname.setText(program.getName());
		activity.finishedCount++;
		// Clamps the count to the total. With a total of 5 and finishedCount 4, the increment
		// gives 5 and it stays 5. A further message would give 6, which is cut back to 5.
		activity.finishedCount=(msg.what>=activity.finishedCount)?activity.finishedCount:msg.what;
		activity.scanSummaryText.setText(activity.finishedCount + "/" +msg.what);
		// The newest result goes to the top of the list until the final sort.
		activity.propgramList.add(0,program);
		if(program.isHaveAd()){
			activity.haveAdCount+=1;
		}
		if(activity.adapter!=null){
			activity.adapter.notifyDataSetChanged();
		}
		// This block runs for each message once the count equals the total, so it also runs again
		// for any later message.
		if(msg.what==activity.finishedCount){
			Collections.sort(activity.propgramList, new ItemComparator());
			activity.adapter.notifyDataSetChanged();
			activity.runningLayout.setVisibility(View.GONE);
			activity.resultLayout.setVisibility(View.VISIBLE);
			activity.total_app_count.setText("共"+msg.what+"款软件，已扫描完成"+activity.finishedCount+"款");
			activity.ad_count.setText("发现"+activity.haveAdCount+"款软件有广告");
			activity.current_icon.setImageResource(R.drawable.ic_launcher);
			activity.current_appname.setText("全部软件扫描完成");
		}
	}

	
}
