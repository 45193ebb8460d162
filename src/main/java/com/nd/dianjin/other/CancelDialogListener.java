package com.nd.dianjin.other;

import android.content.DialogInterface;

import com.nd.dianjin.activity.BannerView;

/**
 *
 * 用途：广告条上重复下载时点击取消的点击事件
 *
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {
	final BannerView bannerView;

	public CancelDialogListener(BannerView bannerView) {
		this.bannerView = bannerView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
