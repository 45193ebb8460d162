/*
 * Carries download commands from started-service intents to one download task manager. onCreate
 * builds the manager, and onStartCommand relies on it already existing. onStartCommand accepts
 * only intents whose action equals ACTION_NAME and reads their int "type" extra to choose between
 * refreshing, pausing, adding, deleting, pausing or resuming tasks. The per-task commands are
 * keyed by the "file_url" extra.
 */
package com.nd.dianjin.appdownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.nd.dianjin.other.DownloadTaskManager;
import com.nd.dianjin.other.Logger;

public class DownloadService extends Service {
	/**
	 * Intents with any other action, or with no intent at all, fall through without touching the
	 * manager.
	 */
	public static String ACTION_NAME = "com.nd.dianjin.appdownload.DownloadService";
	private DownloadTaskManager downloadTaskManager;

	public DownloadService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.debug("DownloadService", "DownloadService is create..");
		// One manager per service instance, shared by every later command, so state between
		// commands lives in it.
		downloadTaskManager = new DownloadTaskManager(DownloadService.this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("DownloadService", "onStartCommand.");
		String fileUrl;
		String fileName;
		if (intent != null && ACTION_NAME.equals(intent.getAction())) {
			// A missing extra yields -1, which matches no case, so such an intent is a no-op.
			int type = intent.getIntExtra("type", -1);
			switch (type) {
			case 2:
				Logger.debug("DownloadService", "  --START DOWNLAODTASK--");
				downloadTaskManager.refreshTasks();
				break;
			case 7:
				Logger.debug("DownloadService", "  --STOP DOWNLAODTASK--");
				downloadTaskManager.pauseAllTasks();
				break;
			case 6:
				fileUrl = intent.getStringExtra("file_url");
				Logger.debug("DownloadService", "  --ADD DOWNLAODTASK--");

				fileName = intent.getStringExtra("file_name");
				Logger.error("DownloadService", "" + downloadTaskManager.hasTask(fileUrl));
				// A URL already tracked is not added again, so repeating the same add command has
				// no effect; file_name may be absent and is passed as-is.
				if (!TextUtils.isEmpty(fileUrl) && !downloadTaskManager.hasTask(fileUrl)) {
					downloadTaskManager.addTask(fileUrl, fileName);
				}
				break;
			case 3:
				fileUrl = intent.getStringExtra("file_url");
				// Cases 3, 4 and 5 share this guard: a missing or empty URL makes the command do
				// nothing.
				if (!TextUtils.isEmpty(fileUrl)) {
					downloadTaskManager.deleteTask(fileUrl);
				}
				break;
			case 4:
				fileUrl = intent.getStringExtra("file_url");
				if (!TextUtils.isEmpty(fileUrl)) {
					downloadTaskManager.pauseTask(fileUrl);
				}
				break;
			case 5:
				fileUrl = intent.getStringExtra("file_url");
				if (!TextUtils.isEmpty(fileUrl)) {
					downloadTaskManager.resumeTask(fileUrl);
				}
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
