/*
 * Combines a summary label at the top left, a remaining-size label at the top right and a
 * CustomProgressBar along the bottom, all inside a 30 dp inner layout. The constructor used fixes
 * the style: offer-wall style, banner style (white text) or a default blue style. bindAppBean sets
 * label visibility, text and bar progress from an AppBean's install state, progress and size.
 * setProgress instead clamps a value against max and recomputes the remaining size from
 * totalFileSize.
 */
package com.nd.dianjin.customcontrol;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.OfferBanner.BackgroundStyle;
import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.other.AppConstants;
import com.nd.dianjin.other.AppConstants.AppStatus;
import com.nd.dianjin.other.DensityUtil;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.OfferWallTextFactory;
import com.nd.dianjin.other.OfferWallTextFactory.TextViewType;

/**
 * function:控件由progressbar和textview两部分组成.
 */
public class DownloadProgressBar extends RelativeLayout {

	private CustomProgressBar progressBar;
	private TextView summaryView;
	private TextView remainingSizeView;
	private int max = 100;
	private int progress;
	private long totalFileSize;
	/**
	 * At most one of the two style fields is set, by the constructor used; both null selects the
	 * default style.
	 */
	private DianJinPlatform.OfferWallStyle platformStyle;
	private OfferBanner.BackgroundStyle bannerStyle;

	/**
	 * 构造函数，使用默认风格构造控件
	 * 
	 * @param context
	 *            上下文对象
	 */
	public DownloadProgressBar(Context context) {
		super(context);
		initViews();
	}

	/**
	 * 可设定控件颜色风格的构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param style
	 *            风格类型
	 */
	public DownloadProgressBar(Context context, OfferWallStyle style) {
		super(context);
		// The style must be stored before initViews, because the child views read it while being
		// created.
		this.platformStyle = style;
		initViews();
	}

	/**
	 * 设定banner控件使用的颜色风格的构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param bannerStyle
	 *            风格类型
	 */
	public DownloadProgressBar(Context context, BackgroundStyle bannerStyle) {
		super(context);
		this.bannerStyle = bannerStyle;
		initViews();
	}

	/**
	 * 获取自定义下载进度条的进度条
	 * 
	 * @return CustomProgressBar
	 */
	public CustomProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * 手动设置总文件大小
	 * 
	 * @param totalFileSize
	 */
	public void setTotalFileSize(long totalFileSize) {
		this.totalFileSize = totalFileSize;
	}

	/**
	 * Only the three download states show the summary; every other state hides it with GONE so it
	 * takes no space.
	 */
	private void setDownloadProgressState(AppStatus status) {
		switch (status) {
		case APP_DOWNLOADING:
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText("下载中");
			break;
		case APP_DOWNLOAD_PAUSE:
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText("暂停");
			break;
		case APP_DOWNLOADED_NOT_INSTALL:
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText("下载完成");
			break;
		case APP_NOT_INSTALLED:
		case APP_CAN_UPDATE:
		case APP_INSTALLED:
		default:
			summaryView.setVisibility(View.GONE);
			break;
		}
		
	}

	/**
	 * 绑定广告bean对象，在控件中显示程序的下载进度状态
	 * 
	 * @param appBean
	 *            完整的广告bean对象
	 */
	public void bindAppBean(AppBean appBean) {
		Logger.debug("downloadprogress", "bean--name--" + appBean.getName() + "---bean-progress--" + appBean.getProgress());
		// The size is stored first so later setProgress calls compute the remaining size from this
		// bean's size.
		setTotalFileSize(appBean.getSize());
		setDownloadProgressState(appBean.getAppInstallState());
		updateProgressState(appBean.getAppInstallState(), appBean.getProgress(), appBean.getSize());
	}
	
	private void updateProgressState(AppStatus state, int mprogress, int filesize) {
		// Installed-type states hide both the bar and the remaining-size label; any other state
		// shows them.
		if (state == AppConstants.AppStatus.APP_NOT_INSTALLED || state == AppConstants.AppStatus.APP_CAN_UPDATE || state == AppConstants.AppStatus.APP_INSTALLED) {
			this.progressBar.setVisibility(View.GONE);
			this.remainingSizeView.setVisibility(View.GONE);
		} else {
			this.progressBar.setVisibility(View.VISIBLE);
			this.remainingSizeView.setVisibility(View.VISIBLE);
			// This path divides by 100, not by max, e.g. size 5,000,000 at progress 40 leaves
			// 3,000,000; the long arithmetic keeps the product from overflowing int.
			remainingSizeView.setText("剩余:" + DensityUtil.formatFileSize(getContext(), filesize * (100L - mprogress) / 100L));
			// Only the bar width is updated here; this method sets the label text itself.
			progressBar.setProgressNotRefeshFileSize(mprogress);
		}
	}

	/**
	 * 设置最大进度
	 * 
	 * @param mMax
	 *            最大值，必须大于等于0
	 */
	public void setMax(int mMax) {
		if (mMax >= 0) {
			this.max = mMax;
			// Both this view and the inner bar clamp against max, so the two values are kept
			// equal.
			progressBar.setMax(mMax);
		}
	}

	/**
	 * 手动设置当前进度，设置后将刷新ui
	 * 
	 * @param mProgress
	 */
	public synchronized void setProgress(int mProgress) {
		if (mProgress < 0) {
			this.progress = 0;
		} else if (mProgress > max) {
			this.progress = max;
		} else {
			this.progress = mProgress;
		}
		progressBar.setProgressNotRefeshFileSize(this.progress);
		Logger.debug("DownloadsetProgress", "progress" + this.progress + "--1-mProgress/mMax--" + (1 - this.progress / max)
				+ "---downloadprogress的setProgress方法" + DensityUtil.formatFileSize(getContext(), totalFileSize * (1 - this.progress / max)));
		// Multiplying before dividing keeps whole-number math from truncating the fraction, e.g.
		// total 8,000,000, max 200, progress 50 gives 6,000,000.
		remainingSizeView.setText("剩余:" + DensityUtil.formatFileSize(getContext(), totalFileSize * (max - this.progress) / max));
	}

	private void initViews() {
		RelativeLayout layout = createLayout();

		summaryView = createSummaryView();
		progressBar = createProgressBar();
		remainingSizeView = createRemainingSizeView();

		layout.addView(summaryView);
		layout.addView(remainingSizeView);
		// Children are placed by alignment rules, so add order affects only drawing order.
		layout.addView(progressBar);

		addView(layout); 
	}

	private RelativeLayout createLayout() {
		RelativeLayout rl = new RelativeLayout(getContext());
		// The fixed 30 dp height leaves room for the top labels above the 12 dp bar aligned to the
		// bottom.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(getContext(), 30f));
		rl.setLayoutParams(lp);
		return rl;
	}

	private CustomProgressBar createProgressBar() {
		CustomProgressBar progressBar = null;
		if (platformStyle != null) {
			progressBar = new CustomProgressBar(getContext(), platformStyle);
		} else if (bannerStyle != null) {
			progressBar = new CustomProgressBar(getContext(), bannerStyle);
		} else {
			// Used when neither style was given, i.e. by the single-argument constructor.
			OfferWallStyle defaultStyle = OfferWallStyle.BLUE; // 默认给了一个蓝色的style
			progressBar = new CustomProgressBar(getContext(), defaultStyle);
		}
		int height = DensityUtil.dipToPx(getContext(), 12f);
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		progressBar.setLayoutParams(params);
		return progressBar;
	}

	private TextView createSummaryView() {
		OfferWallTextFactory textFactory = new OfferWallTextFactory(getContext());
		TextView v = textFactory.createTextView(TextViewType.APPSUMMARY);
		if (bannerStyle != null) {
			v.setTextColor(Color.WHITE);
		}
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		v.setLayoutParams(params);
		// Initial label text, replaced once setDownloadProgressState runs through bindAppBean.
		v.setText("下载中");
		return v;
	}

	private TextView createRemainingSizeView() {
		OfferWallTextFactory textFactory = new OfferWallTextFactory(getContext());
		TextView v = textFactory.createTextView(TextViewType.REMAIN_FILE_SIZE);
		// Banner-styled bars use white text for both labels, matching the summary label.
		if (bannerStyle != null) {
			v.setTextColor(Color.WHITE);
		}
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		v.setLayoutParams(params);
		return v;
	}
}
