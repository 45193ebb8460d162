/*
 * Passes one download task's callbacks on to its DownloadTaskManager. Progress becomes a type 0
 * broadcast, a start is persisted as downloading, and a finish either completes the task or
 * reports the error and stops it.
 */
package com.nd.dianjin.other;

import android.widget.Toast;

class TaskEventHandler implements TaskEventListener {

    final DownloadTaskManager taskManager;

    TaskEventHandler(DownloadTaskManager taskManager) {
        this.taskManager = taskManager;
    }

    @Override
    public void onProgressUpdate(DownloadTask task) {
        taskManager.notifyTaskChanged(0, task);
    }

    /**
     * 任务开始时记录为下载中
     */
    @Override
    public void onStarted(DownloadTask task) {
        DownloadHelper.markDownloading(taskManager.context, task.getUrl(), task.getFileName());
    }

    @Override
    public void onFinished(DownloadTask task, int errCode) {
        // Every error is first broadcast as type 99 with its code.
        if (errCode != DownloadTask.ERROR_NONE) {
            taskManager.broadcastTask(99, task, errCode);

            // 停止和出错时的提示
            if (DownloadTask.ERROR_FILE_EXISTS == errCode) {
                // An existing file only drops the task and its record; no toast is shown and no
                // waiting task is started.
                taskManager.removeTask(task);
                taskManager.checkTaskFileExists(task, true);
            } else {
                String errInfo;
                if (DownloadTask.ERROR_STORAGE_FULL == errCode) {
                    errInfo = DownloadTask.getErrorInfo(taskManager.context, errCode);
                } else {
                    // Errors other than full storage show the message for code 7, with the file
                    // name in front when it is known.
                    errInfo = DownloadTask.getErrorInfo(taskManager.context, 7);
                    if (task.getFileName() != null) {
                        errInfo = task.getFileName() + " " + errInfo;
                    }
                }
                Toast.makeText(taskManager.context, errInfo,
                        Toast.LENGTH_LONG).show();

                // The failed task is then paused, so it keeps its progress and can be resumed.
                taskManager.pauseTaskInternal(task);
            }
        } else {
            taskManager.checkTaskFileExists(task, false);
            taskManager.onTaskCompleted(task);
        }
    }

}
