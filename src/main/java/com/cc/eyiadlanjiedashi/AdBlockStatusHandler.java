/*
 * Shows the result of an ad-block toggle on the detail screen. A message with what 1 carries the
 * new blocked state as a "true" or "false" string and updates the status text, the button label
 * and a toast. A message with what 0 shows only a failure toast.
 */
package com.cc.eyiadlanjiedashi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AdBlockStatusHandler extends Handler {
	final AdDetailActivity activity;
	AdBlockStatusHandler(AdDetailActivity activity){
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			boolean status = false;
			// A null obj or a non-String obj leaves status false, so the screen shows the
			// not-blocked text. parseBoolean treats only "true" (in any case) as true.
			try{status = Boolean.parseBoolean((String)msg.obj);}
			catch(Exception e){e.printStackTrace();}
			
			if (status) {
				activity.statusText.setText("当前状态：广告已禁止");
				activity.toggleButton.setText("取消禁止");
			} else {
				activity.statusText.setText("当前状态：未禁止广告");
				activity.toggleButton.setText("禁止广告");
			}
			Toast.makeText(activity, activity.statusText.getText(), Toast.LENGTH_LONG).show();
			break;
		case 0:
			Toast.makeText(activity, "对不起，操作失败，请重试！", Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	
	
}
