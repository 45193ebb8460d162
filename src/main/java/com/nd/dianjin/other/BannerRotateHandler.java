package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.activity.BannerView;
import com.nd.dianjin.appdownload.DownloadReceiver;

/**
 * 广告条的轮转：每次计时到（MSGID_FLIPAD）把下一个应用放到隐藏的 BannerView 上并切换过去；
 * 还没有应用时先请求应用列表。广告条可见且没有下载时按 refreshInterval 继续计时。
 */
public class BannerRotateHandler extends Handler {
	private static final int MSGID_FLIPAD = 1;
	final OfferBanner banner;

	public BannerRotateHandler(OfferBanner offerBanner) {
		super(Looper.getMainLooper());
		this.banner = offerBanner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSGID_FLIPAD) {
			return;
		}
		int total = banner.getTotalNum(banner.mRequestType);
		if (total == 0) {
			banner.sendRequestOnlyOnce();
		} else {
			if (banner.start_index >= total) {
				banner.start_index = 0;
			}
			AppBean app = banner.getAppBean(banner.mRequestType);
			BannerView current = (BannerView) banner.viewAnimator.getCurrentView();
			BannerView next = current == banner.bannerViewForeground ? banner.bannerViewBackground : banner.bannerViewForeground;
			DownloadReceiver.getInstance().unregisterView(current);
			DownloadReceiver.getInstance().unregisterView(current.mProgressBar);
			next.addAppInfo(app, banner.colorConfig);
			banner.viewAnimator.showNext();
			banner.registerShowView(next);
			banner.start_index = (banner.start_index + 1) % total;
		}
		if (banner.isBannerViewVisible && !DownloadHelper.downloading) {
			banner.startTimer(banner.refreshInterval);
		}
	}
}
