package com.nd.dianjin.other;

import android.content.DialogInterface;

import com.nd.dianjin.activity.BannerView;

/**
 *
 * 用途：广告条上确定重复下载的点击事件
 *
 */
public class RepeatInstallDialogListener implements DialogInterface.OnClickListener {
	final BannerView bannerView;
	private final AppBean appBean;

	public RepeatInstallDialogListener(BannerView bannerView, AppBean appBean) {
		this.bannerView = bannerView;
		this.appBean = appBean;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.info("==showRepeatInstallWarning=", "downloaderApp");
		bannerView.downloaderApp(appBean);
		dialog.cancel();
	}
}
