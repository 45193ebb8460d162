/*
 * Draws a horizontal progress bar as two stacked images, a full-width background and a foreground
 * whose width is the progress fraction of the measured width. The style passed to a constructor
 * picks the foreground nine-patch through a style-to-asset map. Progress setters clamp the value
 * and call updateProgress. That method refreshes directly on the thread that built the view and
 * otherwise posts a ProgressBarRunnable through Activity.runOnUiThread, so the context must be an
 * Activity when updating from another thread. An optional external TextView can show the remaining
 * file size derived from totalFileSize.
 */
package com.nd.dianjin.customcontrol;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.OfferBanner.BackgroundStyle;
import com.nd.dianjin.other.DensityUtil;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.NinePatchLoader;
import com.nd.dianjin.other.ProgressBarRunnable;

import java.util.HashMap;

public class CustomProgressBar extends FrameLayout {
	private int max = 100;
	private int progress;
	private long totalFileSize;
	private ImageView foregroundView;
	private ImageView backgroundView;
	private Context context;
	private TextView remainingText;
	/**
	 * Thread that built the view; updateProgress compares against it to decide between direct
	 * refresh and posting.
	 */
	private long threadId;
	private int width;
	/**
	 * Style-to-asset maps filled by the init methods; a style missing from a map gives a null
	 * asset name.
	 */
	private HashMap<OfferWallStyle, String> platformBackgroundMap = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	private HashMap<BackgroundStyle, String> bannerBackgroundMap = new HashMap<OfferBanner.BackgroundStyle, String>();
	private String progressBackgroundImage = "dianjin_progress_background.9.png";
	private String logTag= "CustomProgressBar";

	public CustomProgressBar(Context context, OfferWallStyle style) {
		super(context);
		this.context = context;
		threadId = Thread.currentThread().getId();
		initPlatformStyles();
		foregroundView = new ImageView(context);
		// Hidden until refreshView finds the bar wider than 10 px; the banner constructor instead
		// starts it at zero width.
		foregroundView.setVisibility(View.INVISIBLE);
		backgroundView = new ImageView(context);
		try {
			foregroundView.setBackgroundDrawable(NinePatchLoader.loadDrawable(context, platformBackgroundMap.get(style)));
			backgroundView.setBackgroundDrawable(NinePatchLoader.loadDrawable(context, progressBackgroundImage));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The background is added first so the foreground, added later, draws on top of it.
		addView(backgroundView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(foregroundView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public CustomProgressBar(Context context, BackgroundStyle style) {
		super(context);
		this.context = context;
		threadId = Thread.currentThread().getId();
		initBannerStyles();
		foregroundView = new ImageView(context);
		backgroundView = new ImageView(context);
		try {
			foregroundView.setBackgroundDrawable(NinePatchLoader.loadDrawable(context, bannerBackgroundMap.get(style)));
			backgroundView.setBackgroundDrawable(NinePatchLoader.loadDrawable(context, progressBackgroundImage));
		} catch (Exception e) {
			e.printStackTrace();
		}
		addView(backgroundView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(foregroundView, new FrameLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 手动设置总文件大小，以方便下载后动态显示
	 * 
	 * @param totalFileSize
	 */
	public void setTotalFileSize(long totalFileSize) {
		this.totalFileSize = totalFileSize;
	}

	/**
	 * 手动设置剩余文件大小控件
	 * 
	 * @param remainingText
	 */
	public void setRemainingText(TextView remainingText) {
		this.remainingText = remainingText;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width is re-read only when the measured width changes; the refresh here leaves the
		// remaining-size text alone.
		if (width == 0 || width != MeasureSpec.getSize(widthMeasureSpec)) {
			width = MeasureSpec.getSize(widthMeasureSpec);
			refreshView(false);
		}
	}

	private void initPlatformStyles() {
		platformBackgroundMap.put(OfferWallStyle.BLUE, "dianjin_progressbar_background_default.9.png");
		platformBackgroundMap.put(OfferWallStyle.BROWN, "dianjin_progressbar_background_default.9.png");
		platformBackgroundMap.put(OfferWallStyle.ORANGE, "dianjin_progress_foreground_orange.9.png");
		platformBackgroundMap.put(OfferWallStyle.PINK, "dianjin_progressbar_background_default.9.png");
	}

	private void initBannerStyles() {
		bannerBackgroundMap.put(BackgroundStyle.BLUE, "dianjin_progressbar_background_default.9.png");
		bannerBackgroundMap.put(BackgroundStyle.BROWN, "dianjin_progressbar_background_default.9.png");
		bannerBackgroundMap.put(BackgroundStyle.ORANGE, "dianjin_progress_foreground_orange.9.png");
		bannerBackgroundMap.put(BackgroundStyle.PINK, "dianjin_progressbar_background_default.9.png");
	}

	/**
	 * 设置最大进度
	 * 
	 * @param max
	 *            进度条的最大进度
	 */
	public void setMax(int max) {
		// Negative values are ignored and the previous max kept; zero is accepted.
		if (max >= 0) {
			this.max = max;
		}
	}

	/**
	 * 手动设置当前进度
	 * 
	 * @param progress
	 *            表示当前进度的变量，必须是一个在0到maxprogress之间的数字
	 */
	public synchronized void setProgress(int progress) {
		// Clamps into 0..max, e.g. with max 100 a value of 150 becomes 100 and -5 becomes 0, then
		// refreshes including the remaining-size text.
		if (progress < 0) {
			this.progress = 0;
		} else if (progress > max) {
			this.progress = max;
		} else {
			this.progress = progress;
		}
		updateProgress(true);
	}

	/**
	 * Same clamping as setProgress, but refreshes only the bar width and leaves the remaining-size
	 * text unchanged.
	 */
	public synchronized void setProgressNotRefeshFileSize(int progress) {
		if (progress < 0) {
			this.progress = 0;
		} else if (progress > max) {
			this.progress = max;
		} else {
			this.progress = progress;
		}
		updateProgress(false);
	}

	/**
	 * 更新ui，主界面
	 */
	public synchronized void updateProgress(boolean isNeedRefresh) {
		if (threadId == Thread.currentThread().getId()) {
			refreshView(isNeedRefresh);
		} else {
			Activity activity = (Activity) context;
			activity.runOnUiThread(new ProgressBarRunnable(this, isNeedRefresh));
		}
	}

	/**
	 * 在ui上更新进度的具体实现方法
	 */
	private void refreshView(boolean isNeedRefresh) {
		// Example: progress 30, max 100, width 400 gives scale 0.3 and barWidth 120. Progress 2
		// gives 8 px, at most 10, so WRAP_CONTENT is used as the marker to hide the foreground; an
		// unmeasured width of 0 hides it as well.
		float scale = (float) progress / max;
		int barWidth = (scale * width > 10f && width != 0) ? (int) (scale * width) : LayoutParams.WRAP_CONTENT;

		if (barWidth != LayoutParams.WRAP_CONTENT) {
			if (foregroundView.getVisibility() != View.VISIBLE) {
				foregroundView.setVisibility(View.VISIBLE);
			}
			Logger.debug(logTag, "scale=" + scale + "=---width" + barWidth + "mwidth=" + width);
			LayoutParams params = new FrameLayout.LayoutParams(barWidth, LayoutParams.WRAP_CONTENT);
			foregroundView.setLayoutParams(params);
			if (isNeedRefresh && remainingText != null) {
				// Example: scale 0.3 with totalFileSize 10,000,000 leaves 7,000,000 bytes to
				// format; this runs only while the foreground is shown.
				long remainFileSize = (long) ((1 - scale) * totalFileSize);
				String remainingSize = "剩余:" + DensityUtil.formatFileSize(context, remainFileSize);
				remainingText.setText(remainingSize);
			}
		} else {
			if (foregroundView.getVisibility() == View.VISIBLE) {
				foregroundView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Static entry point that lets the posted runnable reach the private refreshView; it must run
	 * on the UI thread.
	 */
	public static void updateProgressOf(CustomProgressBar progressBar, boolean isNeedRefresh) {
		progressBar.refreshView(isNeedRefresh);
	}

}
