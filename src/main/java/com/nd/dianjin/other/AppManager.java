/*
 * Derives each offered app's install state from the device's installed packages and
 * DownloadBeanManager's download records, and hands downloaded APK files to the system installer.
 * updateAppState does the work: it combines three facts into the AppBean's state and progress:
 * whether the package is installed, whether the offered version is newer, and the state of the
 * matching download record. checkAllAppStates runs it over the three DownloadBeanRegistry lists.
 */
package com.nd.dianjin.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.dianjin.other.AppConstants.AppStatus;

import java.io.File;
import java.util.List;

@SuppressLint("NewApi")
public class AppManager {
	/**
	 * Filled on the first isPackageInstalled call and reused while non-null, so later installs or
	 * removals show up only after it is reset to null.
	 */
	public static List<PackageInfo> installedPackages = null;

	public static boolean isPackageInstalled(Context context, String packageName) {
		if (installedPackages == null)
			installedPackages = context.getPackageManager()
					.getInstalledPackages(0);

		for (PackageInfo info : installedPackages) {
			if (packageName.equalsIgnoreCase(info.packageName)) {
				return true;
			}
		}
		return false;
	}

	public static void checkAllAppStates(Context context) {
		List<AppBean> apps = DownloadBeanRegistry.downloadBeans;
		for (AppBean app : apps) {
			updateAppState(context, app);
		}
		apps = DownloadBeanRegistry.waitingBeans;
		for (AppBean app : apps) {
			updateAppState(context, app);
		}
		apps = DownloadBeanRegistry.beanList;
		for (AppBean app : apps) {
			updateAppState(context, app);
		}
	}

	public static void updateAppState(Context context, AppBean app) {
		DownloadItem item = DownloadBeanManager.getInstance()
				.getDownloadBeanByUrl(app.getDownloadUrl());
		// Uses the download record when the app is missing, or when it is installed, a record
		// exists and the offered version is newer. For example, an installed 1.0 offered as 1.1
		// with a paused record shows as paused, not updatable. A record in any other state leaves
		// the bean unchanged.
		if (!isPackageInstalled(context, app.getPackageName())
				|| (item != null && canUpdate(context, app))) {
			if (item != null) {
				if (item.getAppBean().getAppInstallState() == AppStatus.APP_DOWNLOADED_NOT_INSTALL) {
					app.setAppInstallState(AppStatus.APP_DOWNLOADED_NOT_INSTALL);
					app.setProgress(100);
				} else if (item.getAppBean().getAppInstallState() == AppStatus.APP_DOWNLOADING) {
					app.setAppInstallState(AppStatus.APP_DOWNLOADING);
					app.setProgress(item.getProgress());
				} else if (item.getAppBean().getAppInstallState() == AppStatus.APP_DOWNLOAD_PAUSE) {
					app.setAppInstallState(AppStatus.APP_DOWNLOAD_PAUSE);
					app.setProgress(item.getProgress());
				}
			} else {
				// Not installed and no record: back to the initial not-installed state with zero
				// progress.
				app.setProgress(0);
				app.setAppInstallState(AppStatus.APP_NOT_INSTALLED);
			}
		} else {
			// Installed, and either no record exists or the offered version is not newer;
			// canUpdate decides between updatable and installed.
			if (!canUpdate(context, app)) {
				app.setAppInstallState(AppStatus.APP_INSTALLED);
			} else {
				app.setAppInstallState(AppStatus.APP_CAN_UPDATE);
			}
		}
	}

	/**
	 * Any failure, including a package that is not installed, is logged and gives false.
	 */
	public static boolean canUpdate(Context context, AppBean app) {
		boolean update = false;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(app.getPackageName(), 0);
			String currentVersion = info.versionName;
			if (isOlderVersion(currentVersion, app.getVersion())) {
				update = true;
			}
		} catch (Exception e) {
			Logger.debug("AppManager", e.toString());
		}
		return update;
	}

	/**
	 * Compares dot-separated integer segments left to right after trimming and dropping ASCII
	 * letters, with a missing segment counting as 0; the first unequal pair decides. "1.2" against
	 * "1.10" gives 2 < 10, so true; "1.2" against "1.2.0" ends equal, so false. Empty input or a
	 * non-integer segment, like the empty one in "1..2", also gives false.
	 */
	private static boolean isOlderVersion(String current, String newversion) {
		boolean isOlder = false;
		if (TextUtils.isEmpty(current) || TextUtils.isEmpty(newversion))
			return false;
		current = current.trim();
		newversion = newversion.trim();
		current = stripLetters(current);
		newversion = stripLetters(newversion);

		int curPointIndex = 0;
		int newPointIndex = 0;
		int curPreIndex = 0;
		int newPreIndex = 0;

		while (curPointIndex != -1 || newPointIndex != -1) {
			try {
				curPointIndex = current.indexOf(".", curPreIndex);
				newPointIndex = newversion.indexOf(".", newPreIndex);
				int curNumberTemp = -1;
				int newNumberTemp = -1;
				if (newPointIndex == -1) {
					newNumberTemp = newPreIndex < newversion.length() ? Integer.valueOf(newversion
							.substring(newPreIndex)) : 0;
				} else {
					newNumberTemp = Integer.valueOf(newversion.substring(
							newPreIndex, newPointIndex));
				}
				if (curPointIndex == -1) {
					curNumberTemp = curPreIndex < current.length() ? Integer.valueOf(current
							.substring(curPreIndex)) : 0;
				} else {
					curNumberTemp = Integer.valueOf(current.substring(
							curPreIndex, curPointIndex));
				}
				if (curNumberTemp < newNumberTemp) {
					return true;
				} else if (curNumberTemp > newNumberTemp) {
					return isOlder;
				} else {
					// Move past the dot, or to the string's end when none is left, so later rounds
					// read 0 for that side.
					curPreIndex = curPointIndex == -1 ? current.length() : curPointIndex + 1;
					newPreIndex = newPointIndex == -1 ? newversion.length() : newPointIndex + 1;
				}
			} catch (Exception e) {
				Logger.debug("tag", e.getMessage());
				return isOlder;
			}
		}
		return isOlder;

	}

	/** 去除字符串中的字母 */
	public static String stripLetters(String version) {
		return version.replaceAll("[A-Za-z]", "");
	}

	/**
	 * Returns seconds, or 0 for an unknown package; API 9 and later read lastUpdateTime, older
	 * releases the APK file's modification time.
	 */
	public static long getLastModifiedTime(Context context, String packageName) {
		int sdk_version = Build.VERSION.SDK_INT;
		PackageManager pManager = context.getPackageManager();
		long lastModifyTime = 0;
		try {
			PackageInfo pInfo = pManager.getPackageInfo(packageName, 0);
			if (sdk_version >= 9) {
				lastModifyTime = pInfo.lastUpdateTime / 1000l;
				Logger.debug("AppManager", "sdk_version > 9 && lastModifyTime--->"
						+ lastModifyTime);
			} else {
				String sourceDir = pInfo.applicationInfo.publicSourceDir;
				File file = new File(sourceDir);
				lastModifyTime = file.lastModified() / 1000l;
				Logger.debug("AppManager", "sdk_version < 9 && lastModifyTime--->"
						+ lastModifyTime);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return lastModifyTime;
	}

	/**
	 * @param url
	 *            下载地址
	 * @return 是否执行安装，主要为了判定文件是否被删除
	 */
	public static boolean installApp(Context context, final String url) {
		Logger.debug("AppManager", "installApp执行---url=" + url);
		boolean hasInstalled = false;
		File file = new File(DownloadHelper.getDownloadFilePath(context, url));
		if (file.exists()) {
			// Mode 604 makes an APK in the private data directory readable by the installer, which
			// runs as another user.
			if (file.getAbsolutePath().contains("data/data/")) {
				ShellUtils.execCommand(" chmod 604 " + file.getAbsolutePath());
			}
			Intent install = new Intent();
			install.addFlags(Intent.FLAG_FROM_BACKGROUND);
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setAction(android.content.Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startActivity(install);
			hasInstalled = true;
		} else {
			// The file is gone, so its stale record is removed and the registry saved before the
			// toast.
			DownloadBeanManager.getInstance().removeDownloadBean(url);
			DownloadBeanManager.getInstance().save();
			Toast.makeText(context, "安装文件已被删除", Toast.LENGTH_SHORT).show();
		}
		return hasInstalled;
	}

}
