/*
 * On a new thread, flips the allowed flag of the scanner record whose package name equals the
 * current app's process name, then saves the block list. It posts the new blocked state to the
 * activity's handler: what 1 when the save succeeds, what 0 when it fails.
 */
package com.cc.eyiadlanjiedashi;

import android.os.Message;

import com.dortazo.AppRecord;
import com.dortazo.AppScanner;

final class AdBlockToggleThread extends Thread {
	final AdDetailActivity activity;
	AdBlockToggleThread(AdDetailActivity activity){
		this.activity=activity;
	}

	public void run() {
		// Reset first, so that when no record matches, the reported state is "not blocked".
		activity.blocked=false;
		for(AppRecord record:AppScanner.records){
			// Exceptions are caught per record, so one bad record doesn't end the search.
			try {
				if(record.appInfo!=null){
					if(record.appInfo.packageName.equals(activity.currentApp.getProcessName())){
						record.allowed=!record.allowed;
						activity.blocked=!record.allowed;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Message msg=new Message();

		boolean saveBlockList=false;
		// Only saveBlockList's return value decides success. If persistBlockList throws,
		// saveBlockList is skipped and what becomes 0.
		try {
			AppScanner.persistBlockList(activity);
			saveBlockList=AppScanner.saveBlockList(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		msg.obj=String.valueOf(activity.blocked);
		if(saveBlockList)
			msg.what=1;
		else
			msg.what=0;
		activity.handler.sendMessage(msg);
	}
	
	
}
