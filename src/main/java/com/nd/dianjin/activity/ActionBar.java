package com.nd.dianjin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.customcontrol.DownloadProgressBar;
import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.other.AppConstants;
import com.nd.dianjin.other.AppConstants.AppStatus;
import com.nd.dianjin.other.AppManager;
import com.nd.dianjin.other.DensityUtil;
import com.nd.dianjin.other.DownloadBeanManager;
import com.nd.dianjin.other.DownloadHelper;
import com.nd.dianjin.other.DownloadItem;
import com.nd.dianjin.other.OfferAppAdapter;
import com.nd.dianjin.other.OfferWallButtonFactory;
import com.nd.dianjin.other.ResourceHelper;

import java.util.HashMap;

/**
 * 详情界面底部的下载栏：按应用状态显示的下载按钮和下载进度
 */
public class ActionBar extends RelativeLayout implements View.OnClickListener {

	public DownloadProgressBar downloadProgress;
	/** 与 downloadProgress 是同一个控件 */
	public DownloadProgressBar progressBar;
	private Button actionButton;
	private OfferWallStyle style;
	private String moneyName;
	private AppBean appBean;
	private HashMap<AppStatus, String> stateLabels = new HashMap<AppStatus, String>();

	public ActionBar(Context context, OfferWallStyle style, String moneyName) {
		super(context);
		this.style = style;
		this.moneyName = moneyName;
		stateLabels.put(AppStatus.APP_CAN_UPDATE, "升级");
		stateLabels.put(AppStatus.APP_DOWNLOAD_PAUSE, "继续");
		stateLabels.put(AppStatus.APP_DOWNLOADED_NOT_INSTALL, "安装");
		stateLabels.put(AppStatus.APP_DOWNLOADING, "暂停");
		stateLabels.put(AppStatus.APP_INSTALLED, "已安装");
		stateLabels.put(AppStatus.APP_NOT_INSTALLED, "下载");
		setupViews();
	}

	private void setupViews() {
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				DensityUtil.dipToPx(getContext(), 56)));
		setBackgroundColor(Color.rgb(0xe6, 0xe6, 0xe6));
		actionButton = new OfferWallButtonFactory(getContext(), style)
				.createButton(OfferWallButtonFactory.ButtonAction.INSTALL);
		actionButton.setId(300012);
		actionButton.setOnClickListener(this);
		addView(actionButton);

		downloadProgress = new DownloadProgressBar(getContext(), style);
		progressBar = downloadProgress;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, 300012);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		int margin = DensityUtil.dipToPx(getContext(), 10);
		params.setMargins(margin, 0, margin, 0);
		downloadProgress.setLayoutParams(params);
		addView(downloadProgress);
	}

	public void bindAppBean(AppBean bean) {
		updateState(bean);
	}

	/**
	 * 按应用状态刷新按钮文字和进度
	 */
	public void updateState(AppBean bean) {
		this.appBean = bean;
		AppStatus state = bean.getAppInstallState();
		actionButton.setText(stateLabels.get(state));
		boolean enabled;
		if (state == AppStatus.APP_DOWNLOADING) {
			enabled = true;
		} else if (state == AppStatus.APP_INSTALLED) {
			enabled = false;
		} else {
			enabled = !DownloadHelper.downloading;
		}
		actionButton.setEnabled(enabled);
		if (enabled) {
			ResourceHelper.setButtonBackground(getContext(), actionButton,
					ResourceHelper.getUninstalledPressImage(style),
					ResourceHelper.getUninstalledImage(style));
		} else {
			actionButton.setBackgroundDrawable(ResourceHelper.loadDrawable(getContext(),
					ResourceHelper.getInstalledImage(style)));
		}
		downloadProgress.bindAppBean(bean);
	}

	@Override
	public void onClick(View v) {
		if (appBean == null) {
			return;
		}
		switch (appBean.getAppInstallState()) {
		case APP_NOT_INSTALLED:
		case APP_CAN_UPDATE:
			OfferAppAdapter.selectedAppId = appBean.getId();
			DownloadBeanManager.getInstance().addDownloadBean(new DownloadItem(appBean));
			DownloadHelper.addDownloadTask(getContext(), appBean.getDownloadUrl(), appBean.getName());
			sendDownloadBroadcast();
			break;
		case APP_DOWNLOAD_PAUSE:
			OfferAppAdapter.selectedAppId = appBean.getId();
			DownloadHelper.resumeDownload(getContext(), appBean.getDownloadUrl());
			sendDownloadBroadcast();
			break;
		case APP_DOWNLOADING:
			DownloadHelper.pauseDownload(getContext(), appBean.getDownloadUrl());
			break;
		case APP_DOWNLOADED_NOT_INSTALL:
			OfferAppAdapter.selectedAppId = appBean.getId();
			if (!AppManager.installApp(getContext(), appBean.getDownloadUrl())) {
				AppManager.updateAppState(getContext(), appBean);
			}
			updateState(appBean);
			break;
		default:
			break;
		}
	}

	private void sendDownloadBroadcast() {
		Intent intent = new Intent();
		intent.putExtra("download", new DownloadItem(appBean));
		intent.setAction(AppConstants.packageName);
		getContext().sendBroadcast(intent);
	}
}
