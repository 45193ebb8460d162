package com.nd.dianjin.other;

import android.view.View;

import com.nd.dianjin.activity.BannerView;

/**
 * 广告条按钮的点击事件：按当前应用的状态下载、暂停、继续或安装
 */
public class BannerClickListener implements View.OnClickListener {
	final BannerView bannerView;

	public BannerClickListener(BannerView bannerView) {
		this.bannerView = bannerView;
	}

	@Override
	public void onClick(View view) {
		bannerView.downloadAndIntallApp(bannerView.getAppInfo());
	}

}
