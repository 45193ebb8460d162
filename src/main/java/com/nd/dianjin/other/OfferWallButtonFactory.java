/*
 * Builds styled Android Buttons for the offer wall. createButton maps each ButtonAction to a
 * private builder. Each builder converts dp sizes to pixels with DensityUtil.dip2px, sets layout
 * params and rules, and passes the result to ButtonBuilder. Background image names come from
 * per-style maps that are filled on first use and looked up with the style given at construction.
 * The one-argument constructor leaves style null, so those lookups find no entry and return null.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.dianjin.DianJinPlatform;

import java.util.HashMap;

public class OfferWallButtonFactory {

	public enum ButtonAction {
		BACK, ENTER_DOWNLOAD_MANAGER, INSTALL, APP_DETAIL, DOWNLOAD_EDIT

	}

	private Context context;
	private DianJinPlatform.OfferWallStyle style;
	/**
	 * Filled together by loadStyleImages the first time a back button is built. Later builds reuse
	 * the filled maps.
	 */
	private HashMap<DianJinPlatform.OfferWallStyle, String> pressedImages =
			new HashMap<DianJinPlatform.OfferWallStyle, String>();
	private HashMap<DianJinPlatform.OfferWallStyle, String> normalImages =
			new HashMap<DianJinPlatform.OfferWallStyle, String>();
	/**
	 * Filled by loadDownloadManagerImages the first time a download manager button is built.
	 */
	private HashMap<DianJinPlatform.OfferWallStyle, String> downloadManagerImages =
			new HashMap<DianJinPlatform.OfferWallStyle, String>();
	private HashMap<DianJinPlatform.OfferWallStyle, String> downloadManagerPressImages =
			new HashMap<DianJinPlatform.OfferWallStyle, String>();

	public OfferWallButtonFactory(Context context) {
		this.context = context;
	}

	public OfferWallButtonFactory(Context context, DianJinPlatform.OfferWallStyle style) {
		this.context = context;
		this.style = style;
	}

	/**
	 * Puts an entry for every style, not only the one passed in, so a single call serves all later
	 * lookups.
	 */
	private void loadStyleImages(DianJinPlatform.OfferWallStyle style) {
		pressedImages.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_bt_orange_click.png");
		normalImages.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_bt_orange.png");
		pressedImages.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_bt_brown_click.png");
		normalImages.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_bt_brown.png");
		pressedImages.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_bt_blue_click.png");
		normalImages.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_bt_blue.png");
		pressedImages.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_bt_pink_click.png");
		normalImages.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_bt_pink.png");
	}

	private void loadDownloadManagerImages() {
		downloadManagerImages.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_bt_download_manager_blue.png");
		downloadManagerPressImages.put(DianJinPlatform.OfferWallStyle.BLUE, "dianjin_bt_download_manager_blue_click.png");
		downloadManagerImages.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_bt_download_manager_brown.png");
		downloadManagerPressImages.put(DianJinPlatform.OfferWallStyle.BROWN, "dianjin_bt_download_manager_brown_click.png");
		downloadManagerImages.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_bt_download_manager_orange.png");
		downloadManagerPressImages.put(DianJinPlatform.OfferWallStyle.ORANGE, "dianjin_bt_download_manager_orange_click.png");
		downloadManagerImages.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_bt_download_manager_rosy.png");
		downloadManagerPressImages.put(DianJinPlatform.OfferWallStyle.PINK, "dianjin_bt_download_manager_rosy_click.png");
	}

	/**
	 * Each current ButtonAction has its own builder, so the default branch returns null only for a
	 * constant added without a case. A null action throws NullPointerException at the switch.
	 */
	public Button createButton(ButtonAction buttonAction) {
		Button button = null;
		switch (buttonAction) {
		case BACK:
			button = createBackButton();
			break;
		case ENTER_DOWNLOAD_MANAGER:
			button = createDownloadManagerButton();
			break;
		case INSTALL:
			button = createInstallButton();
			break;
		case APP_DETAIL:
			button = createAppDetailButton();
			break;
		case DOWNLOAD_EDIT:
			button = createDownloadEditButton();
			break;
		default:
			break;
		}
		return button;

	}

	/**
	 * 68x37 dp, vertically centred against the parent's right edge with a 6 dp right margin. No
	 * background or text is set here.
	 */
	private Button createDownloadEditButton() {
		int width = DensityUtil.dip2px(context, 68);
		int height = DensityUtil.dip2px(context, 37);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 6), 0);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ButtonBuilder builder = new ButtonBuilder(context);
		builder.setLayoutParams(layoutParams);

		return builder.getButton();
	}

	private Button createBackButton() {
		ButtonBuilder builder = new ButtonBuilder(context);
		// Checking only normalImages is enough, because loadStyleImages fills it together with
		// pressedImages.
		if (normalImages.isEmpty()) {
			loadStyleImages(style);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 68),
				DensityUtil.dip2px(context, 37));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// A 6 dp left margin with no ALIGN_PARENT_RIGHT rule keeps this button at the left edge,
		// opposite the right-aligned buttons.
		params.leftMargin = DensityUtil.dip2px(context, 6);
		builder.setLayoutParams(params).applyBackground(normalImages.get(style),
				pressedImages.get(style)).setGravity(Gravity.CENTER);
		return builder.getButton();
	}

	private Button createDownloadManagerButton() {
		int width = DensityUtil.dip2px(context, 74);
		int height = DensityUtil.dip2px(context, 37);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.setMargins(0, 0, DensityUtil.dip2px(context, 6), 0);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ButtonBuilder builder = new ButtonBuilder(context);

		// The press map is filled by the same call, so checking the normal map covers both.
		if (downloadManagerImages.isEmpty()) {
			loadDownloadManagerImages();
		}
		builder.setLayoutParams(layoutParams).applyBackground(downloadManagerImages.get(style),
				downloadManagerPressImages.get(style));
		return builder.getButton();
	}

	private Button createInstallButton() {
		int width = DensityUtil.dip2px(context, 66);
		int height = DensityUtil.dip2px(context, 33);
		int marginRight = DensityUtil.dip2px(context, 8);
		// Wrapping a plain ViewGroup.LayoutParams copies its width and height into RelativeLayout
		// params that start with no rules.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(width, height));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.setMargins(0, 0, marginRight, 0);
		ButtonBuilder builder = new ButtonBuilder(context);
		// Not focusable. This 66x33 dp button sets no background here, only text styling.
		builder.setLayoutParams(layoutParams).setGravity(Gravity.CENTER)
				.setTextSize(12).setFocusable(false)
				.setTextColor(style == DianJinPlatform.OfferWallStyle.ORANGE ? Color.WHITE : Color.BLACK);
		return builder.getButton();
	}

	private Button createAppDetailButton() {
		int width = DensityUtil.dip2px(context, 121);
		int height = DensityUtil.dip2px(context, 38);
		ButtonBuilder builder = new ButtonBuilder(context);
		// Uses LinearLayout params, unlike the other buttons, and fixed background names that do
		// not depend on style.
		builder.setLayoutParams(new LinearLayout.LayoutParams(width, height)).setFocusable(false).setGravity(Gravity.CENTER)
				.applyBackgroundSafely("dianjin_app_detail.9.png", "dianjin_app_detail_press.9.png");
		return builder.getButton();
	}
}
