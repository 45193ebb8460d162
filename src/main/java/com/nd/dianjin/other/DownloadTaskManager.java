/*
 * Schedules file downloads so that new, resumed and promoted tasks start only while no other task
 * is downloading. Other tasks wait in the active list until startNextWaitingTask starts the first
 * waiter, and paused tasks sit in a separate list. State changes are persisted through
 * DownloadHelper by url and announced as broadcasts whose type number says what happened. The
 * constructor reloads saved records, and each task reports back through its own TaskEventHandler.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.dianjin.appdownload.DownloadReceiver;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DownloadTaskManager {

    Context context;

    private List<DownloadTask> activeTasks;
    private List<DownloadTask> pausedTasks;

    public DownloadTaskManager(Context context) {

        // 检查下载目录
        File dir = new File(DownloadHelper.downloadDir);
        if (dir.isDirectory() == false) {
            dir.mkdirs();
        }

        // Must be set before loadSavedTasks runs, because createTask and the broadcasts read it;
        // loading runs last so both lists already exist.
        this.context = context;

        // use synchronized list
        this.activeTasks = Collections.synchronizedList(new LinkedList<DownloadTask>());
        this.pausedTasks = Collections.synchronizedList(new LinkedList<DownloadTask>());
        this.loadSavedTasks();
    }

    /**
     * 检查已存在的任务
     */
    public void refreshTasks() {
        if (activeTasks != null) {
            activeTasks.size();
        }
    }

    /**
     * 添加下载任务
     */
    public synchronized void addTask(String url, String fileName) {
        try {
            // A malformed url only prints the stack trace; nothing is queued and no broadcast is
            // sent.
            DownloadTask task = createTask(url, fileName);
            this.enqueueTask(task);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止所有下载任务
     */
    public synchronized void pauseAllTasks() {
        // 遍历副本，暂停时会从列表中移除任务
        for (DownloadTask task : new ArrayList<DownloadTask>(activeTasks)) {
            // Iterating activeTasks itself while it shrinks would throw
            // ConcurrentModificationException.
            this.pauseTaskInternal(task);
        }
    }

    /**
     * 停止已经在下载的任务
     */
    public synchronized void pauseTask(String url) {
        // Returning right after the pause stops the loop from continuing over a list that
        // pauseTaskInternal just changed. A null or empty url matches nothing.
        for (DownloadTask task : activeTasks) {
            if (!TextUtils.isEmpty(url) && task != null && task.getUrl().equals(url)) {
                this.pauseTaskInternal(task);
                return;
            }
        }
    }

    /**
     * 继续一个任务
     */
    public synchronized void resumeTask(String url) {
        // Returns early for the same reason as pauseTask, since resumeTaskInternal removes the
        // task from pausedTasks.
        for (DownloadTask task : pausedTasks) {
            if (task.getUrl().equals(url)) {
                this.resumeTaskInternal(task);
                return;
            }
        }
    }

    /**
     * 删除已经存在的任务
     */
    public synchronized void deleteTask(String url) {
        // Both lists are searched, so a url present in each is deleted from each. The flag tells
        // deleteTaskInternal which list to remove from.
        for (DownloadTask task : activeTasks) {
            if (task.getUrl().equals(url)) {
                this.deleteTaskInternal(task, true);
                break;
            }
        }

        for (DownloadTask task : pausedTasks) {
            if (task.getUrl().equals(url)) {
                this.deleteTaskInternal(task, false);
                break;
            }
        }
    }

    /**
     * 检查当前任务
     */
    public synchronized boolean hasTask(String url) {
        for (DownloadTask task : activeTasks) {
            if (task.getUrl().equals(url)) {
                return true;
            }
        }

        for (DownloadTask task : pausedTasks) {
            if (task.getUrl().equals(url)) {
                return true;
            }
        }
        return false;
    }

    private DownloadTask createTask(String url, String fileName) throws MalformedURLException {
        // Each task gets its own handler bound to this manager, which routes its progress and
        // finish callbacks back here.
        TaskEventHandler handler = new TaskEventHandler(this);
        DownloadTask task = new DownloadTask(context, url, DownloadHelper.getDownloadDir(context),
                fileName, handler);
        return task;
    }

    /**
     * 统计正在下载的任务
     */
    private synchronized int countWorkingTasks() {
        // Counts active tasks whose waiting flag is off. The scheduling paths start a download
        // only while this count is 0.
        int count = 0;
        for (DownloadTask task : activeTasks) {
            if (!task.isWaiting()) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * 删除当前任务
     */
    void removeTask(DownloadTask task) {
        // Clears the persisted record and drops the task without starting a waiting one.
        DownloadHelper.clearDownloadRecord(context, task.getUrl());
        activeTasks.remove(task);
    }

    private void loadSavedTasks() {

        // Status "pause" restores the task to the paused list, and "waiting" restores it as a
        // waiting active task. Any other status restores it as active and starts it at once. A
        // saved progress string becomes the downloaded size, so the download continues from there.
        for (DownloadHelper.DownloadEntry entry : DownloadHelper.loadDownloadRecords(context)) {
            DownloadTask task = null;
            try {
                task = createTask(entry.url, entry.fileName);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A record with a malformed url is skipped and the others still load.
                continue;
            }
            String status = DownloadHelper.getDownloadState(context, entry.url);
            String progress = DownloadHelper.getDownloadProgress(context, entry.url);
            if (!TextUtils.isEmpty(progress)) {
                task.setDownloadedSize(Long.parseLong(progress));
            }
            if ("pause".equals(status)) {
                pausedTasks.add(task);
            } else {
                boolean isWating = "waiting".equals(status);
                activeTasks.add(task);
                task.setWaiting(isWating);

                this.notifyTaskChanged(6, task);

                if (!isWating) {
                    task.startDownload(task.getUrl(), false);
                }
            }
        }
    }

    //+ Listener ---------------------------------------------------------------

    synchronized void onTaskCompleted(DownloadTask task) {
        // A finish for a task that is no longer active, for example one already paused or deleted,
        // is ignored.
        if (activeTasks.contains(task)) {
            Logger.debug("Downloader", "TaskCompleted: " + task.getFileName());
            this.notifyTaskChanged(1, task);
            // Removal comes before promotion so the finished task no longer counts as working.
            this.removeTask(task);
            this.startNextWaitingTask();
        }
    }

    /**
     * 开启等待任务
     */
    private synchronized void startNextWaitingTask() {
        // Starts the first waiting task in list order, marks it downloading in storage and
        // broadcasts type 5.
        for (DownloadTask task : activeTasks) {
            if (task.isWaiting() && this.countWorkingTasks() < 1) {
                Logger.debug("Downloader", "NextTask: " + task.getFileName());
                task.setWaiting(false);
                task.startDownload(task.getUrl(), false);
                DownloadHelper.markDownloading(context, task.getUrl(), task.getFileName());
                notifyTaskChanged(5, task);
                return;
            }
        }
    }

    /**
     * 添加下载线程
     */
    private synchronized void enqueueTask(DownloadTask task) {
        // A url already active or paused is ignored, with no broadcast.
        if (hasTask(task.getUrl())) {
            return;
        }

        // With no working task the new task starts at once; otherwise it is stored as waiting and
        // started later by startNextWaitingTask.
        if (this.countWorkingTasks() < 1) {
            task.startDownload(task.getUrl(), false);
            task.setWaiting(false);
        } else {
            DownloadHelper.markWaiting(context, task.getUrl(), task.getFileName());
            task.setWaiting(true);
        }
        activeTasks.add(task);
        notifyTaskChanged(6, task);
        Logger.debug("Downloader", "AddTask: " + task.getFileName() + "; isWaiting:" + task.isWaiting());

    }

    /**
     * 停止下载任务，并且将其移入暂停列表
     */
    synchronized void pauseTaskInternal(DownloadTask task) {
        Logger.debug("Downloader", "PauseTask: " + task.getFileName());
        String url = task.getUrl();
        String fileName = task.getFileName();
        // Url, name and progress are read before cancel so the replacement task can carry them.
        long progress = task.getDownloadedSize();
        notifyTaskChanged(3, task);
        task.cancel();

        try {
            activeTasks.remove(task);
            // Promoting after removal lets a waiting task take the freed slot.
            this.startNextWaitingTask();

            // The paused list gets a fresh task with the same url, file name and downloaded size,
            // not the cancelled one, and resumeTask later restarts this replacement.
            DownloadTask newTask = this.createTask(url, fileName);
            newTask.setDownloadedSize(progress);
            this.savePausedTask(newTask);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 继续下载任务
     */
    private synchronized void resumeTaskInternal(DownloadTask task) {
        Logger.debug("Downloader", "ContinueTask: " + task.getFileName());

        // Removed first, then added back to activeTasks either running or waiting under the
        // one-download limit; the type 5 broadcast carries the waiting flag.
        pausedTasks.remove(task);

        if (this.countWorkingTasks() < 1) {
            task.setWaiting(false);
            task.startDownload(task.getUrl(), false);
            this.addDownloadingTask(task);

        } else {
            task.setWaiting(true);
            this.addWaitingTask(task);
        }

        notifyTaskChanged(5, task);
    }

    /**
     * 删除任务
     */
    private synchronized void deleteTaskInternal(DownloadTask task, boolean isWorking) {
        Logger.debug("Downloader", "DeleteTask: " + task.getFileName() + "; isWating:" + (!isWorking));
        String url = task.getUrl();
        // The path is captured before cancel so the partial file is deleted afterwards, for paused
        // tasks too.
        String filePath = task.getFilePath();
        notifyTaskChanged(4, task);

        DownloadHelper.clearDownloadRecord(context, url);
        task.cancel();

        // Only removing a task from activeTasks can free the slot, so only this branch promotes a
        // waiting task.
        if (isWorking) {
            activeTasks.remove(task);
            this.startNextWaitingTask();
        } else {
            pausedTasks.remove(task);
        }

        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 加入下载队列，并标记为下载中
     */
    private void addDownloadingTask(DownloadTask task) {
        activeTasks.add(task);
        DownloadHelper.markDownloading(context, task.getUrl(), task.getFileName());
    }

    /**
     * 加入下载队列，并标记为等待
     */
    private void addWaitingTask(DownloadTask task) {
        activeTasks.add(task);
        DownloadHelper.markWaiting(context, task.getUrl(), task.getFileName());
    }

    /**
     * 加入暂停列表，并记录进度
     */
    private void savePausedTask(DownloadTask task) {
        pausedTasks.add(task);
        // The size is stored as a decimal string, which loadSavedTasks parses back with
        // Long.parseLong.
        DownloadHelper.markPaused(context, task.getUrl(), String.valueOf(task.getDownloadedSize()));
    }

    void notifyTaskChanged(int type, DownloadTask task) {
        this.broadcastTask(type, task, 0);
    }

    final void broadcastTask(int type, DownloadTask task, int errCode) {
        // Every broadcast carries the type and file url, and the switch adds extras that depend on
        // the type. The types are 0 progress, 1 completed, 3 paused, 4 deleted, 5 resumed or
        // promoted, 6 added and 99 error.
        Intent intent = new Intent(DownloadReceiver.actionName);
        intent.putExtra("type", type);
        intent.putExtra("file_url", task.getUrl());

        switch (type) {
            case 0:
            case 3:
                // Size and percent go out as strings; 512 of 2048 bytes gives "25", and a size of
                // 0 or less gives "0" instead of dividing by zero.
                intent.putExtra("file_size",
                        task.getFileSize() + "");
                intent.putExtra("progress_progress",
                        (task.getFileSize() > 0 ? task.getDownloadedSize() * 100 / task.getFileSize() : 0) + "");
                break;
            case 1:

                // Here the size is put as a long, not a string, so receivers must read it with the
                // matching getter.
                intent.putExtra("file_size", task.getFileSize());
                break;
            case 5:
            case 6:
                Logger.info("Downloader", "broadcastTask TASK_TYPE_ADD");
                intent.putExtra("is_waiting", task.isWaiting());
                break;
            case 99:
                if (errCode != 0) {
                    intent.putExtra("error_code", errCode);
                    intent.putExtra("error_info",
                            DownloadTask.getErrorInfo(context, errCode));
                }
                break;
            default:
                break;
        }

        context.sendBroadcast(intent);
    }

    void checkTaskFileExists(DownloadTask task, boolean isCancel) {
        boolean isFileExists = new File(task.getFilePath()).isFile();

	}
}
