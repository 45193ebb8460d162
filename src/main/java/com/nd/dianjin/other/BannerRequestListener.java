package com.nd.dianjin.other;

import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.webservice.WebServiceListener;

/**
 * 广告条请求应用列表的回调：请求结束后允许再次请求，成功时立即轮转到第一个应用
 */
public class BannerRequestListener extends WebServiceListener {
	final OfferBanner banner;

	public BannerRequestListener(OfferBanner offerBanner) {
		this.banner = offerBanner;
	}

	@Override
	public void onResponse(int code, Object data) {
		Logger.log(banner.TAG, "BannerRequestListener code=" + code);
		banner.requestWaitFlag = false;
		if (code == 0) {
			banner.startTimer(0);
		}
	}
}
