package com.nd.dianjin.utility;

import com.nd.dianjin.OfferBanner.BackgroundStyle;

/**
 * 广告条的颜色配置：背景色、名称颜色、说明颜色、奖励提示颜色、遮罩颜色和背景样式（null 表示不用背景图）
 */
public class BannerColorConfig {

	private int backgroundColor = 0xff1673b1;

	private int nameColor = 0xff000000;

	private int detailColor = 0xffffff66;

	private int rewardColor = 0xff000000;

	private int overlayColor = 0;

	private BackgroundStyle backgroundStyle = null;

	public BannerColorConfig() {
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getNameColor() {
		return nameColor;
	}

	public void setNameColor(int nameColor) {
		this.nameColor = nameColor;
	}

	public void setDetailColor(int detailColor) {
		this.detailColor = detailColor;
	}

	public int getRewardColor() {
		return rewardColor;
	}

	public void setRewardColor(int rewardColor) {
		this.rewardColor = rewardColor;
	}

	public void setOverlayColor(int overlayColor) {
		this.overlayColor = overlayColor;
	}

	public BackgroundStyle getBackgroundStyle() {
		return backgroundStyle;
	}

	public void setBackgroundStyle(BackgroundStyle backgroundStyle) {
		this.backgroundStyle = backgroundStyle;
	}
}
