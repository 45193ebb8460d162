/*
 * Sends download commands to DownloadService as Intents and keeps per-URL download records in the
 * "download_share" preference store. Each public task method sends one Intent carrying a numeric
 * type code, plus "file_url" and "file_name" extras when those are non-null. Records are keyed by
 * URL plus a suffix: "_key_url" holds the state string, "_key_file_name" the file name and
 * "_progress" the saved progress. loadDownloadRecords rebuilds entries from the "_key_url" keys.
 * The static fields are shared state, and refreshDownloadPaths must run after
 * AppConstants.packageName changes so that the directory and action names follow it.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.appdownload.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 提供下载操作的相关方法。
 *
 */
public class DownloadHelper {

    protected static final String externalDir = Environment
            .getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /**
     * Computed once at class load from the packageName of that moment, and reset only by
     * refreshDownloadPaths.
     */
    protected static String downloadDir = externalDir + AppConstants.packageName
            + File.separator +
            "download";

    /**
     * An empty string means no pending URL; pauseAllDownloads reads this and resets it to "".
     */
    public static String pendingUrl = "";

    public static boolean downloading = false;

    /**
     * 根据AppConstants.packageName刷新下载目录及下载相关的action名称。
     */
    public static void refreshDownloadPaths() {
        downloadDir = externalDir + AppConstants.packageName
                + File.separator +
                "download";

        // sendDownloadCommandWithName uses this as the Intent action, so it must be updated before
        // any command is sent.
        DownloadService.ACTION_NAME = AppConstants.packageName;

        DownloadReceiver.actionName = AppConstants.packageName + ".downloader";
    }

    /**
     * Sends type 7 with no URL only while downloading is true. It then marks the pending item as
     * paused in memory and clears both flags. DownloadBeanManager is saved even when nothing was
     * downloading.
     */
    public static void pauseAllDownloads(Context context) {
        if (downloading) {
            sendDownloadTypeCommand(context, 7, null);
        }
        // When downloading is true but pendingUrl is empty, the command is still sent, yet the
        // flag stays true.
        if (downloading && !TextUtils.isEmpty(pendingUrl)) {
            DownloadItem item = DownloadBeanManager.getInstance().getDownloadBeanByUrl(pendingUrl);
            if (item != null) {
                item.getAppBean().setAppInstallState(AppConstants.AppStatus.APP_DOWNLOAD_PAUSE);
            }
            downloading = false;
            pendingUrl = "";
        }
        DownloadBeanManager.getInstance().save();
    }

    public static void addDownloadTask(Context context, String url, String filename) {
        Logger.d("=====", "addDownloadTask");
        // Type 6, with the file name carried in the "file_name" extra.
        sendDownloadCommandWithName(context, 6, url, filename);
    }

    public static void deleteDownloadTask(Context context, String url) {
        sendDownloadTypeCommand(context, 3, url);
    }

    public static void pauseDownload(Context context, String url) {
        sendDownloadTypeCommand(context, 4, url);
    }

    public static void resumeDownload(Context context, String url) {
        sendDownloadTypeCommand(context, 5, url);
    }

    /**
     * Falls back to the app's internal files directory when external storage is not mounted, so
     * the result can change between calls.
     */
    public static String getDownloadDir(Context context) {
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return downloadDir;
        } else {
            return context.getFilesDir().getAbsolutePath();
        }
    }

    public static String getApkFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The same URL always maps to the same name, and different URLs can share a hash. A
        // negative hash gives a name such as "-42.apk".
        return url.hashCode() + ".apk";
    }

    public static String getDownloadFilePath(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return DownloadHelper.getDownloadDir(context) + File.separator
                + DownloadHelper.getApkFileName(url);
    }

    public static String getDownloadProgress(Context context, String url) {
        PreferenceStore store = PreferenceStore.getInstance(context,
                "download_share");
        // Returns "" when no progress is saved. Only markPaused writes this key, and marking a URL
        // as downloading removes it.
        return store.getString(url + "_progress", "");
    }

    public static String getDownloadState(Context context, String url) {
        PreferenceStore store = PreferenceStore.getInstance(context,
                "download_share");
        // Returns "downloading", "waiting" or "pause" as written by the mark methods, or "" when
        // there is no record.
        return store.getString(url + "_key_url", "");
    }

    /**
     * 标志下载已开始工作
     */
    protected static void markDownloading(Context context, String url, String filename) {
        saveDownloadState(context, url, filename, "downloading");
    }

    /**
     * 标志下载正在等待中
     */
    protected static void markWaiting(Context context, String url, String filename) {
        saveDownloadState(context, url, filename, "waiting");
    }

    /**
     * 标志下载已经暂停
     */
    protected static void markPaused(Context context, String url, String progress) {
        PreferenceStore store = PreferenceStore.getInstance(context,
                "download_share");

        // Only progress and state are written; the file name stored by an earlier mark call is
        // kept.
        store.putString(url + "_progress", progress);
        store.putString(url + "_key_url", "pause");
        store.commit();
    }

    /**
     * 清除对下载操作的所有记录
     */
    protected static void clearDownloadRecord(Context context, String url) {
        PreferenceStore store = PreferenceStore.getInstance(context,
                "download_share");
        // Removing all three keys also drops the URL from loadDownloadRecords.
        store.remove(url + "_key_url");
        store.remove(url + "_key_file_name");
        store.remove(url + "_progress");
        store.commit();
    }

    /**
     * 获取所有已存储在本地的相关下载记录（包括：正在下载，等待中，已暂停）
     */
    protected static List<DownloadEntry> loadDownloadRecords(Context context) {
        List<DownloadEntry> entries = new ArrayList<>();
        PreferenceStore store = PreferenceStore.getInstance(context,
                "download_share");
        Map<String, ?> prefMap = store.getAll();
        for (Map.Entry<String, ?> e : prefMap.entrySet()) {
            String key = e.getKey();
            // Only state keys define an entry. Stripping the suffix recovers the URL, and the file
            // name is null if none was stored for it.
            if (key.endsWith("_key_url")) {
                key = key.replace("_key_url", "");
                String filename = (String)prefMap.get(key + "_key_file_name");
                entries.add(new DownloadEntry(key, filename));
            }
        }
        return entries;
    }

    /**
     * A URL and file-name pair read back from the preference store.
     */
    public static class DownloadEntry {

        protected String url;

        protected String fileName;

        protected DownloadEntry(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }
    }

	/*
     * ===========================================================================
	 * Private methods
	 * ===========================================================================
	 */

    private static void saveDownloadState(Context context, String url, String filename, String state) {
        PreferenceStore store = PreferenceStore.getInstance(context,
                "download_share");
        store.putString(url + "_key_url", state);
        store.putString(url + "_key_file_name", filename);
        // Starting to download discards any saved progress, while "waiting" keeps it.
        if ("downloading".equalsIgnoreCase(state)) {
            store.remove(url + "_progress");
        }
        store.commit();
    }

    private static void sendDownloadTypeCommand(Context context, int type, String url) {
        sendDownloadCommandWithName(context, type, url, null);
    }

    private static void sendDownloadCommandWithName(Context context, int type, String url,
            String filename) {
        Logger.i("DownloadManager", "executeDownloadCommand called.");
        // Sets both the action name and an explicit class, so the service is targeted directly.
        Intent intent = new Intent(DownloadService.ACTION_NAME);
        intent.setClass(context, DownloadService.class);
        if (url != null) {
            intent.putExtra("file_url", url);
        }
        if (filename != null) {
            intent.putExtra("file_name", filename);
        }
        intent.putExtra("type", type);

        context.startService(intent);
    }
}
