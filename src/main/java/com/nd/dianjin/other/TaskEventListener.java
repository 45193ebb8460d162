package com.nd.dianjin.other;

/**
 * 下载任务的事件回调
 */
public interface TaskEventListener {

	void onProgressUpdate(DownloadTask task);

	void onStarted(DownloadTask task);

	/**
	 * @param err 0: 成功, 1: 存储空间不足, 4: 文件已存在, 其它: 下载失败
	 */
	void onFinished(DownloadTask task, int err);
}
