/*
 * Reacts to a package broadcast by finding the launcher activity of the named package and, when a
 * tracked download matches, runs a two-step server exchange before launching it. The first step
 * sends an install-complete report. A 0 reply from it chains an earn request, and a 0 reply from
 * that shows a toast, records the activation time, reports success with the app's money value and
 * starts the app. Every other reply ends the chain with a toast and an error report carrying 0.
 * One static listener receives these outcomes for all receiver instances.
 */
package com.nd.dianjin.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.other.AppConstants;
import com.nd.dianjin.other.AppManager;
import com.nd.dianjin.other.DownloadBeanManager;
import com.nd.dianjin.other.DownloadItem;
import com.nd.dianjin.other.EarnMoneyRequest;
import com.nd.dianjin.other.FileUtils;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.OfferAppAdapter;
import com.nd.dianjin.other.ReportInstallCompleteRequest;
import com.nd.dianjin.other.RequestHelper;
import com.nd.dianjin.webservice.WebServiceListener;

import java.util.List;

public class PackageChangedBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Static, so a listener set once reaches every receiver instance the system creates; null
	 * simply suppresses callbacks.
	 */
	private static AppActivatedListener appActivatedListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("PackagedChangedBroadcastReceiver", "onReceive()" + ">>");
		// For package broadcasts the data URI looks like "package:com.example.app", so the
		// scheme-specific part is the bare package name.
		String packagename = intent.getData().getSchemeSpecificPart();
		runApplication(context, packagename);
	}

	public static void setAppActivatedListener(AppActivatedListener listener) {
		appActivatedListener = listener;
	}

	/**
	 * Handles the reply to the second (earn) request; it keeps the package and activity so it can
	 * launch the app on success.
	 */
	class EarnMoneyListener extends WebServiceListener {

		@Override
		public void onResponse(int responseCode, Object data) {
			handleResponse(responseCode, (Integer) data);
		}

		String packageName;
		String activityName;
		AppBean appBean;
		private Context context;

		public EarnMoneyListener(Context context, String packageName, String activityName, AppBean appBean) {
			this.context = context;
			this.packageName = packageName;
			this.activityName = activityName;
			this.appBean = appBean;
		}

		public void handleResponse(int responsecode, Integer data) {
			Logger.debug("PackagedChangedBroadcastReceiver", "EarnMoneyServiceListener的onResponse方法执行" + "responsecode="+ responsecode);
			Logger.debug("PackagedChangedBroadcastReceiver", "EarnMoneyServiceListener方法" + "responseCode=" + responsecode);
			// On 0 the listener is told of success with the bean's money before the app is
			// started, so callers hear the result even if the launch fails.
			if (responsecode == 0) {// 领取成功，程序启动
				Toast.makeText(context, "获取奖励成功", Toast.LENGTH_SHORT).show(); 
				appBean.setActivationTime(AppManager.getLastModifiedTime(context, packageName));
				// 在领取奖励成功之后，将程序已经激活的时间保存在appbean中。
				if (appActivatedListener != null) {
					appActivatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_SUCESS, appBean.getMoney());
				}
				startLauncherActivity(context, packageName, activityName);
			} else if (responsecode == 4001) {// 领取奖励失败，程序不启动
				Toast.makeText(context, "由于网络原因，程序激活失败，请检查网络连接！", Toast.LENGTH_SHORT).show(); 
				if (appActivatedListener != null) {
					appActivatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, 0);
				}
			} else if (responsecode == 4000) {// 用户已激活过，程序不启动
				Toast.makeText(context, "本手机已安装过该应用，不再奖励！",
						Toast.LENGTH_SHORT).show();
				// Code 4000 records the activation time like success does, but does not launch;
				// 4001, 4004 and other codes record nothing.
				appBean.setActivationTime(AppManager.getLastModifiedTime(context, packageName));
				if (appActivatedListener != null) {
					appActivatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, 0);
				}
			} else if (responsecode == 4004) {
				//该应用已下架，请刷新广告墙。
				Toast.makeText(context, "该应用已下架，请刷新广告墙！", Toast.LENGTH_SHORT).show();
				if (appActivatedListener != null) {
					appActivatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, 0);
				}
			} else {
				Toast.makeText(context, "应用激活失败", Toast.LENGTH_SHORT).show(); 
				if (appActivatedListener != null) {
					appActivatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, 0);
				}
			}
		}
	}

	/**
	 * Handles the reply to the first (install report) request and decides whether to continue to
	 * the earn request.
	 */
	class ReportInstallListener extends WebServiceListener {

		String packageName;
		String activityName;
		AppBean appBean;
		private Context context;

		public ReportInstallListener(Context context, String packageName, String activityName, AppBean appBean) {
			this.context = context;
			this.packageName = packageName;
			this.activityName = activityName;
			this.appBean = appBean;
		}

		@Override
		public void onResponse(int responsecode, Object data) {
			handleResponse(responsecode, (Integer) data);
		}

		public void handleResponse(int responsecode, Integer data) {
			Logger.debug("PackagedChangedBroadcastReceiver",
					"ReportInstallListener的onResponse方法执行" +"responsecode="+ responsecode);
			if (responsecode == 0) {// 第一次安装成功
				// The earn request uses appBean.getId() while the report used the selected id;
				// runApplication only reaches here when the two are equal.
				EarnMoneyRequest earnMoneyRequest = new EarnMoneyRequest(context);
				earnMoneyRequest.setRequestType(appBean.getId());
				earnMoneyRequest.setActivateTime(AppManager.getLastModifiedTime(context, packageName));
				RequestHelper requestHelper = new RequestHelper();
				// The app listener is not called in this branch; the chained EarnMoneyListener
				// reports the final outcome.
				WebServiceListener listener = new EarnMoneyListener(context, packageName, activityName, appBean);
				requestHelper.send(context, earnMoneyRequest, listener);
			} else if (responsecode == 3000) {// 不是第一次安装，程序不启动
				Toast.makeText(context, "本手机已安装过该应用，不再奖励！", Toast.LENGTH_SHORT).show(); 
				if (appActivatedListener != null) {
					appActivatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, 0);
				}
			} else if (responsecode == 3001) {// 请求失败，程序不启动
				Toast.makeText(context, "由于网络原因，程序激活失败，请检查网络连接！", Toast.LENGTH_SHORT).show(); 
				if (appActivatedListener != null) {
					appActivatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, 0);
				}
			} else {// 其他情况
				Toast.makeText(context, "应用激活失败", Toast.LENGTH_SHORT).show(); 
				if (appActivatedListener != null) {
					appActivatedListener.onAppActivatedResponse(DianJinPlatform.APP_ACTIVATED_ERROR, 0);
				}
			}
		}
	}

	/**
	 * 判断当当前程序无安装结束后，如果是广告更新，成功后执行这个程序
	 * 
	 * @param packagename
	 */
	public void runApplication(Context context, String packagename) {
		PackageManager pkManager;
		// Stays empty unless a launcher activity of the package is found.
		String runnableActivityName = "";
		Logger.debug("PackagedChangedBroadcastReceiver", "runApplication执行--packagename="
				+ packagename + "----");
		pkManager = context.getPackageManager();
		try {
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Scans every launcher activity on the device; the break below means only the first
			// match for the package is used.
			List<ResolveInfo> pkgAppsList = pkManager.queryIntentActivities(
					resolveIntent, 0);
			for (ResolveInfo reInfo : pkgAppsList) {
				if (packagename
						.equals(reInfo.activityInfo.applicationInfo.packageName)) {
					runnableActivityName = reInfo.activityInfo.name;
					DownloadItem downloadBean = DownloadBeanManager.getInstance().getDownloadBeanByPackageName(packagename);
					// Packages with no tracked download bean get neither a reward nor cleanup.
					if(downloadBean != null) {
						// 只有当前选中的应用才领取积分
						if (downloadBean.getAppBean().getId() == OfferAppAdapter.selectedAppId) {
							earnMoney(context, packagename, runnableActivityName, downloadBean.getAppBean());
						}
						// Cleanup runs whether or not a reward was requested: the bean is removed,
						// the list saved so the removal persists, then the downloaded file deleted
						// by its URL.
						if (downloadBean.getAppBean().getAppInstallState() == AppConstants.AppStatus.APP_DOWNLOADED_NOT_INSTALL) {
							DownloadBeanManager.getInstance().removeDownloadBean(downloadBean);
							DownloadBeanManager.getInstance().save();
							FileUtils.deleteFile(context, downloadBean.getAppBean().getDownloadUrl());
						}
					}
					break;
				}
			}
		} catch (Exception e) {
			// Any failure during lookup or cleanup is logged and swallowed so the broadcast does
			// not crash the process.
			Logger.error("PackagedChangedBroadcastReceiver", "自动打开失败");
		}
	}

	/**
	 * 调用积分接口
	 * 
	 * @param context
	 * @param packageName
	 * @param runnableActivityName
	 */
	private void earnMoney(Context context, final String packageName,
			final String runnableActivityName, AppBean appBean) {
		Logger.debug("PackagedChangedBroadcastReceiver", "earnMMoney方法执行");

		ReportInstallCompleteRequest installReportRequest = new ReportInstallCompleteRequest(
				context);
		installReportRequest.setRequestType(OfferAppAdapter.selectedAppId);
		RequestHelper requestHelper = new RequestHelper();
		WebServiceListener listener = new ReportInstallListener(context,packageName, runnableActivityName, appBean);
		requestHelper.send(context, installReportRequest, listener);
	}

	private void startLauncherActivity(Context context, String packagename, String activitycName) {
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(packagename, activitycName));
		// The context here is not an activity, so starting an activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
