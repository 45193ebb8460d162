package com.nd.dianjin.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.dianjin.OfferBanner;

/**
 * 广告条的广播接收：解锁屏幕后恢复轮转；收到下载广播（extra "download"）时在当前广告条上显示下载状态
 */
public class OfferBannerReceiver extends BroadcastReceiver {
	final OfferBanner banner;

	public OfferBannerReceiver(OfferBanner offerBanner) {
		this.banner = offerBanner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			if (banner.isBannerViewVisible && !DownloadHelper.downloading) {
				banner.startTimer(banner.refreshInterval);
			}
		} else if (AppConstants.packageName.equals(action)) {
			DownloadItem item = (DownloadItem) intent.getSerializableExtra("download");
			if (item != null) {
				banner.downLoadInfoShwo(item.getAppBean());
			}
		}
	}
}
