/*
 * Shows downloaded or downloading items in an expandable list with two groups, built from
 * DownloadBeanManager's application and game lists, under a styled title bar with Back and Edit
 * buttons. onCreate reads the style and orientation from the Intent extras and fills the per-style
 * image-name maps. It then builds the UI and registers the list with DownloadReceiver under
 * logTag, and onDestroy clears that registration. The skipResume flag makes the first onResume
 * reuse the adapter that onCreate just built, while later resumes rebuild it from fresh bean
 * lists. The static getters let other classes read this instance's private style, adapter and
 * image-name maps.
 */
package com.nd.dianjin.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.other.OfferWallButtonFactory;
import com.nd.dianjin.other.BackClickListener;
import com.nd.dianjin.other.DownloadBeanManager;
import com.nd.dianjin.other.DownloadExpandableAdapter;
import com.nd.dianjin.other.DensityUtil;
import com.nd.dianjin.other.EditModeToggleListener;
import com.nd.dianjin.other.OfferWallTextFactory;
import com.nd.dianjin.other.ResourceHelper;

import java.util.HashMap;

public class DownloadManagerActivity extends Activity {

	private ExpandableListView expandableList;
	private DownloadExpandableAdapter listAdapter;
	private OfferWallStyle style;
	private boolean skipResume = false;

	private HashMap<OfferWallStyle, String> navBackgroundNames = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	private HashMap<OfferWallStyle, String> buttonClickNames = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	private HashMap<OfferWallStyle, String> buttonNames = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	private HashMap<OfferWallStyle, String> editNames = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	private HashMap<OfferWallStyle, String> editClickNames = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	private HashMap<OfferWallStyle,String> finishNames = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	private HashMap<OfferWallStyle,String> finishClickNames = new HashMap<DianJinPlatform.OfferWallStyle, String>();

	private String logTag = "DownloadManagerActivity";
	 /**
	  * Static accessors that take the activity instance and return its private fields, giving
	  * outside listeners and adapters access to the style-keyed image names, the style and the
	  * current adapter.
	  */
	 public static HashMap<OfferWallStyle, String> getFinishNames(DownloadManagerActivity downloadManagerActivity) {
		return downloadManagerActivity.finishNames;
	}
	public static HashMap<OfferWallStyle, String> getFinishClickNames(DownloadManagerActivity downloadManagerActivity) {
		return downloadManagerActivity.finishClickNames;
	}
	public static HashMap<OfferWallStyle, String> getEditNames(DownloadManagerActivity downloadManagerActivity) {
			return downloadManagerActivity.editNames;
	}
	public static HashMap<OfferWallStyle, String> getEditClickNames(DownloadManagerActivity downloadManagerActivity) {
		return downloadManagerActivity.editClickNames;
	}
	public static OfferWallStyle getStyle(DownloadManagerActivity downloadManagerActivity) {
		return downloadManagerActivity.style;
	}
	public static DownloadExpandableAdapter getListAdapter(
			DownloadManagerActivity downloadManagerActivity) {
		return downloadManagerActivity.listAdapter;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which happens later inside
		// createContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		skipResume = true;
		// The Intent extra "style" defaults to 0 when it is missing, which maps to the first
		// OfferWallStyle constant.
		setStyle(getIntent().getIntExtra("style", 0));
		// The extra key is read exactly as spelled, "oriention". If it is missing it defaults to
		// 0, which gives landscape.
		setOrientation(getIntent().getIntExtra("oriention", 0));
		// The maps have to be filled before createContentView, because the title bar reads
		// navBackgroundNames and the edit maps right away.
		initNavImages();
		initButtonImages();
		initFinishImages();
		initEditImages();
		createContentView();
		// request notification for receiving changes
		DownloadReceiver.getInstance().registerView(expandableList, null, logTag);
	}


	/**
	 * Fills the finish-button image names, normal and pressed, for all four styles. This class
	 * only exposes these maps through getFinishNames and getFinishClickNames.
	 */
	private void initFinishImages() {
		finishNames.put(OfferWallStyle.PINK, "dianjin_finish_rosy.png");
		finishNames.put(OfferWallStyle.BROWN, "dianjin_finish_brown.png");
		finishNames.put(OfferWallStyle.BLUE, "dianjin_finish_blue.png");
		finishNames.put(OfferWallStyle.ORANGE,"dianjin_finish_orange.png");
		
		finishClickNames.put(OfferWallStyle.BLUE, "dianjin_finish_blue_click.png");
		finishClickNames.put(OfferWallStyle.PINK, "dianjin_finish_rosy_click.png");
		finishClickNames.put(OfferWallStyle.BROWN, "dianjin_finish_brown_click.png");
		finishClickNames.put(OfferWallStyle.ORANGE, "dianjin_finish_orange_click.png");
	}
	
	private void initNavImages(){
		navBackgroundNames.put(OfferWallStyle.BLUE, "dianjin_backnavigationbg.png");
		navBackgroundNames.put(OfferWallStyle.BROWN, "dianjin_navbar_brown.png");
		navBackgroundNames.put(OfferWallStyle.PINK, "dianjin_navbar_pink.png");
		navBackgroundNames.put(OfferWallStyle.ORANGE, "dianjin_navbar_orange.png");
	}
	private void initButtonImages(){
		buttonClickNames.put(OfferWallStyle.BLUE, "dianjin_bt_blue_click.png");
		buttonNames.put(OfferWallStyle.BLUE, "dianjin_bt_blue.png");
		
		buttonClickNames.put(OfferWallStyle.BROWN, "dianjin_bt_brown_click.png");
		buttonNames.put(OfferWallStyle.BROWN, "dianjin_bt_brown.png");
		
		buttonClickNames.put(OfferWallStyle.ORANGE, "dianjin_bt_orange_click.png");
		buttonNames.put(OfferWallStyle.ORANGE, "dianjin_bt_orange.png");
		
		buttonClickNames.put(OfferWallStyle.PINK, "dianjin_bt_rosy_click.png");
		buttonNames.put(OfferWallStyle.PINK, "dianjin_bt_rosy.png");
	}
	
	private void initEditImages() {
		editNames.put(OfferWallStyle.BLUE, "dianjin_edit_blue.png");
		editClickNames.put(OfferWallStyle.BLUE, "dianjin_edit_blue_click.png");
		editNames.put(OfferWallStyle.BROWN, "dianjin_edit_brown.png");
		editClickNames.put(OfferWallStyle.BROWN, "dianjin_edit_brown_click.png");
		editNames.put(OfferWallStyle.ORANGE, "dianjin_edit_orange.png");
		editClickNames.put(OfferWallStyle.ORANGE, "dianjin_edit_orange_click.png");
		editNames.put(OfferWallStyle.PINK, "dianjin_edit_rosy.png");
		editClickNames.put(OfferWallStyle.PINK, "dianjin_edit_rosy_click.png");
	}
	/**
	 * Indexes OfferWallStyle.values() by ordinal. An out-of-range extra throws
	 * ArrayIndexOutOfBoundsException in onCreate.
	 */
	private void setStyle(int style) {
		this.style = OfferWallStyle.values()[style];
	}

	@Override
	protected void onResume() {
		// the list built in onCreate is reused on the first resume; later resumes rebuild it
		if (!skipResume) {
			// Builds a new adapter from the current bean lists, so items added or removed while
			// the activity was in the background appear on return.
			listAdapter = new DownloadExpandableAdapter(this, DownloadBeanManager.getInstance().getApplicationList(), DownloadBeanManager.getInstance().getGameList(), style);
			expandableList.setAdapter(listAdapter);
			// Expands each group, so every entry shows without a tap on the group header.
			for (int i = 0; i < listAdapter.getGroupCount(); i++) {
				expandableList.expandGroup(i);
			}
		}
		// Cleared on every resume, so only the first resume after onCreate skips the rebuild.
		skipResume = false;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removes all views registered under this tag, which matches the registration made in
		// onCreate.
		DownloadReceiver.getInstance().clearViews(logTag);
		super.onDestroy();
	}

	private void createContentView() {
		LinearLayout container = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		container.setLayoutParams(layoutParams);
		container.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout relativeLayout = createTitleBar();
		
		container.addView(relativeLayout);
			// The list background image is set on the whole container, so it also sits behind the
			// title bar.
			container.setBackgroundDrawable(ResourceHelper.loadDrawable(this, "dianjin_listviewbackground.png"));
		createListView();
		container.addView(expandableList);
		setContentView(container);
	}

	private RelativeLayout createTitleBar() {
		RelativeLayout layout = new RelativeLayout(this);
		
		// This title bar is fixed at 50dp, converted to pixels.
		int navbarHight = DensityUtil.dipToPx(this, 50);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, navbarHight);

		layout.setLayoutParams(layoutParams);
		layout.setBackgroundDrawable(getNavBackground(style));
		// Children are added in this order: back button, edit button, title.
		addBackButton(layout);
		addEditButton(layout);
		addTitleText(layout);
		return layout;
	}

	private Drawable getNavBackground(OfferWallStyle style) {
		return ResourceHelper.loadDrawable(this,navBackgroundNames.get(style));
	}

	private void addBackButton(RelativeLayout parent) {
		Button button = new OfferWallButtonFactory(this, style)
				.createButton(OfferWallButtonFactory.ButtonAction.BACK);
		button.setOnClickListener(new BackClickListener(this));
		parent.addView(button);
	}

	private void addTitleText(RelativeLayout parent) {
		TextView title = new OfferWallTextFactory(this).createTextView(OfferWallTextFactory.TextViewType.TITLE);
		title.setText("下载管理");
		parent.addView(title);
	}

	private void addEditButton(RelativeLayout parent) {
		// The factory is built without a style, and then the button's background is replaced by a
		// state drawable taken from editClickNames and editNames for the current style.
		Button button = new OfferWallButtonFactory(this).createButton(OfferWallButtonFactory.ButtonAction.DOWNLOAD_EDIT);
		button.setBackgroundDrawable(ResourceHelper.createStateDrawable(this, editClickNames.get(style), editNames.get(style)));
		// The listener receives the button, so it can act on the button itself on each toggle.
		button.setOnClickListener(new EditModeToggleListener(this, button));
		parent.addView(button);
	}
	private void createListView() {
		expandableList = new ExpandableListView(this);
		// A null group indicator removes the default expand arrow. The groups are expanded in code
		// instead.
		expandableList.setGroupIndicator(null);
		// The adapter's groups come from the application list and the game list, in that order.
		listAdapter = new DownloadExpandableAdapter(this, DownloadBeanManager.getInstance().getApplicationList(), DownloadBeanManager.getInstance().getGameList(), style);
		expandableList.setAdapter(listAdapter);
		for (int i = 0; i < listAdapter.getGroupCount(); i++) {
			expandableList.expandGroup(i);
		}
	}

	/**
	 * Maps the Intent value to an orientation: 0 gives landscape, 1 gives portrait, and any other
	 * value, such as 2 or -1, gives the sensor-driven orientation.
	 */
	private void setOrientation(int orientation) {
		if (orientation == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

}
