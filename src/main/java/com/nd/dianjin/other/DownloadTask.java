package com.nd.dianjin.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 一个下载任务：在自己的线程中下载，可从已下载的大小处继续（HTTP Range）。
 * 事件在主线程回调给 TaskEventListener。
 */
public class DownloadTask {

	public static final int ERROR_NONE = 0;
	public static final int ERROR_STORAGE_FULL = 1;
	public static final int ERROR_NETWORK = 2;
	public static final int ERROR_INCOMPLETE = 3;
	public static final int ERROR_FILE_EXISTS = 4;

	private static final String TAG = "DownloadTask";

	private Context context;
	private String url;
	private String fileName;
	private String filePath;
	private TaskEventListener listener;
	private Handler handler;
	private boolean waiting;
	private volatile long downloadedSize;
	private volatile long fileSize;
	private volatile boolean cancelled;
	private int notifiedPercent = -1;

	/**
	 * @param fileName 显示用的名称；文件保存为 dir/url.hashCode().apk
	 */
	public DownloadTask(Context context, String url, String dir, String fileName,
			TaskEventListener listener) throws MalformedURLException {
		new URL(url);
		this.context = context;
		this.url = url;
		this.fileName = fileName;
		this.filePath = dir + File.separator + DownloadHelper.getApkFileName(url);
		this.listener = listener;
		this.handler = new Handler(Looper.getMainLooper());
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean isWaiting() {
		return waiting;
	}

	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public long getFileSize() {
		return fileSize;
	}

	/**
	 * @param restart true 时从头下载
	 */
	public void startDownload(String url, boolean restart) {
		if (restart) {
			downloadedSize = 0;
		}
		cancelled = false;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}, "DownloadTask-" + DownloadHelper.getApkFileName(url));
		thread.start();
	}

	public void cancel() {
		cancelled = true;
	}

	public static String getErrorInfo(Context context, int errCode) {
		switch (errCode) {
		case ERROR_STORAGE_FULL:
			return "存储空间容量已满";
		case ERROR_FILE_EXISTS:
			return "文件已存在";
		default:
			return "下载失败";
		}
	}

	private void download() {
		post(0, 0);
		HttpURLConnection conn = null;
		RandomAccessFile out = null;
		try {
			File file = new File(filePath);
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (downloadedSize > 0) {
				conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
			}
			int status = conn.getResponseCode();
			long length = conn.getContentLength();
			if (status == HttpURLConnection.HTTP_PARTIAL) {
				fileSize = length < 0 ? -1 : downloadedSize + length;
			} else if (status == HttpURLConnection.HTTP_OK) {
				// 服务器不支持断点续传，从头下载
				downloadedSize = 0;
				fileSize = length;
			} else {
				Logger.e(TAG, "http status " + status + " for " + url);
				post(2, ERROR_NETWORK);
				return;
			}
			if (downloadedSize == 0 && file.isFile() && fileSize > 0 && file.length() == fileSize) {
				post(2, ERROR_FILE_EXISTS);
				return;
			}
			if (fileSize > 0 && file.getParentFile().getUsableSpace() < fileSize - downloadedSize) {
				post(2, ERROR_STORAGE_FULL);
				return;
			}
			out = new RandomAccessFile(file, "rw");
			if (downloadedSize == 0) {
				out.setLength(0);
			}
			out.seek(downloadedSize);
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int n;
			while (!cancelled && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				downloadedSize += n;
				int percent = fileSize > 0 ? (int) (downloadedSize * 100 / fileSize) : 0;
				if (percent != notifiedPercent) {
					notifiedPercent = percent;
					post(1, 0);
				}
			}
			in.close();
			if (cancelled) {
				return;
			}
			if (fileSize > 0 && downloadedSize != fileSize) {
				post(2, ERROR_INCOMPLETE);
				return;
			}
			fileSize = downloadedSize;
			post(2, ERROR_NONE);
		} catch (IOException e) {
			Logger.e(TAG, "download " + url + ": " + e);
			if (!cancelled) {
				post(2, ERROR_NETWORK);
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.e(TAG, e.toString());
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 在主线程回调：0 开始，1 进度，2 结束
	 */
	private void post(final int event, final int errCode) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					return;
				}
				switch (event) {
				case 0:
					listener.onStarted(DownloadTask.this);
					break;
				case 1:
					listener.onProgressUpdate(DownloadTask.this);
					break;
				default:
					listener.onFinished(DownloadTask.this, errCode);
					break;
				}
			}
		});
	}
}
