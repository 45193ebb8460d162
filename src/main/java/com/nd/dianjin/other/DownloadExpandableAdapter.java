/*
 * Backs a two-group expandable list of download entries: group 0 shows the app list and group 1
 * the game list. Each child row holds an icon, a name, a status text, a progress bar and one
 * action button. Rows are built in code once and reused through view holders, and getChildView
 * rebinds every part for the current DownloadItem. The adapter handles every action button click
 * itself: in edit mode a click deletes the entry, otherwise the item's install state chooses
 * download, resume, pause or install. setEditMode only takes effect on the next rebind, so callers
 * follow it with notifyDataSetChanged.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.customcontrol.DownloadProgressBar;
import com.nd.dianjin.other.OfferWallButtonFactory.ButtonAction;
import com.nd.dianjin.other.AppConstants.AppStatus;
import com.nd.dianjin.other.OfferWallTextFactory.TextViewType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadExpandableAdapter extends BaseExpandableListAdapter
		implements View.OnClickListener {
	private Context context;
	private ImageLoader iconLoader;
	private DianJinPlatform.OfferWallStyle style;
	/**
	 * When true, each row's button shows a delete label and clicking it removes the entry instead
	 * of starting a download action.
	 */
	private boolean editMode = false;
	/**
	 * The constructor replaces both lists with the caller's own list objects, so delete clicks
	 * shrink the caller's lists as well.
	 */
	private List<DownloadItem> gameBeans = new ArrayList<DownloadItem>();
	private List<DownloadItem> appBeans = new ArrayList<DownloadItem>();
	/**
	 * Tag used for log calls and passed with each progress bar registration to DownloadReceiver.
	 */
	private String logTag = "DownloadManagerActivity";
	/**
	 * Maps each install state to the button label shown outside edit mode; initStateLabels fills
	 * it once at construction.
	 */
	private HashMap<AppStatus, String> stateLabels;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildBean(groupPosition, childPosition);
	}

	public DownloadExpandableAdapter(Context context,
			List<DownloadItem> appBeans, List<DownloadItem> gameBeans) {
		this.context = context;
		this.appBeans = appBeans;
		this.gameBeans = gameBeans;
		iconLoader = ImageLoader.getInstance(this.context,
				"dianjin_default_img.png");
		initStateLabels();
	}

	public DownloadExpandableAdapter(Context context,
			List<DownloadItem> appBeans, List<DownloadItem> gameBeans,
			DianJinPlatform.OfferWallStyle style) {
		this(context, appBeans, gameBeans);
		// style is set only after the delegated constructor has run, and with the three-argument
		// constructor it stays null; buttons and progress bars read it when rows are created.
		this.style = style;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getGroupCount() {
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any position other than 0 is treated as the game group.
		return groupPosition == 0 ? appBeans.size() : gameBeans.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition == 0 ? appBeans : gameBeans;
	}

	public DownloadItem getChildBean(int groupPosition, int childPosition) {
		return groupPosition == 0 ? appBeans.get(childPosition) : gameBeans.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			// The holder keeps the title view so a recycled group row can be relabelled without a
			// lookup.
			TextView titleView = holder.titleView = createGroupTitleView();
			LinearLayout layout = createGroupLayout();
			convertView = layout;
			layout.addView(titleView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		if (groupPosition == 0) {
			holder.titleView.setText("应用");
		} else {
			holder.titleView.setText("游戏");
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = createChildView(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Name and icon are set on every call, for new and recycled rows alike, so a reused row
		// never keeps the previous item's content.
		holder.nameView.setText(getChildBean(groupPosition, childPosition)
				.getAppBean().getName());
		iconLoader.display(getChildBean(groupPosition, childPosition)
				.getAppBean().getIconUrl(), holder.iconView);
		bindChild(groupPosition, childPosition, holder);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Children are placed by fixed ids: icon 10015, name 10016 and button 10009. Summary and
	 * progress bar both sit right of the icon, left of the button and below the name, so they
	 * share one slot. The holder becomes the row's tag, and onClick later reads it back through
	 * the button's parent.
	 */
	private View createChildView(ChildViewHolder holder) {
		RelativeLayout layout = createChildLayout();
		ImageView iconView = createIconView();
		layout.addView(iconView);
		TextView nameView = createNameView();
		layout.addView(nameView);
		TextView summaryView = createSummaryView();
		layout.addView(summaryView);
		Button actionButton = createInstallButton();
		layout.addView(actionButton);
		// Every row's button reports to this adapter, which finds the bound DownloadItem in the
		// button's tag.
		actionButton.setOnClickListener(this);
		DownloadProgressBar progressBar = createProgressBar();
		layout.addView(progressBar);
		if (holder != null) {
			holder.nameView = nameView;
			holder.summaryView = summaryView;
			holder.iconView = iconView;
			holder.actionButton = actionButton;
			holder.progressBar = progressBar;
		}
		layout.setTag(holder);
		return layout;
	}

	private void initStateLabels() {
		stateLabels = new HashMap<AppStatus, String>();
		stateLabels.put(AppStatus.APP_CAN_UPDATE, "升级");
		stateLabels.put(AppStatus.APP_DOWNLOAD_PAUSE, "继续");
		stateLabels.put(AppStatus.APP_DOWNLOADED_NOT_INSTALL, "安装");
		stateLabels.put(AppStatus.APP_DOWNLOADING, "暂停");
		stateLabels.put(AppStatus.APP_INSTALLED, "已安装");
		stateLabels.put(AppStatus.APP_NOT_INSTALLED, "下载");
	}

	private RelativeLayout createChildLayout() {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setBackgroundDrawable(ResourceHelper.loadDrawable(context,
				"dianjin_listviewbackground.png"));
		// The row height of 62 dp is converted to pixels for the screen density.
		int height = DensityUtil.dpToPx(context, 62);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height));
		layout.setPadding(DensityUtil.dpToPx(context, 10), 0, 0, 0);
		layout.setLayoutParams(params);
		return layout;
	}

	private ImageView createIconView() {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

		int width = DensityUtil.dpToPx(context, 43);
		int height = DensityUtil.dpToPx(context, 48);
		// The name, summary and progress bar use this id as the anchor they sit to the right of.
		iv.setId(10015);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(width, height));
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		iv.setLayoutParams(params);
		return iv;
	}

	private LinearLayout createGroupLayout() {
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.rgb(0xc6, 0xc6, 0xc6));
		layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	private TextView createGroupTitleView() {
		TextView titleTV = new TextView(context);
		titleTV.setTextSize(15.0F);
		titleTV.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		params.topMargin = 1;
		params.bottomMargin = 1;
		params.leftMargin = 35;
		titleTV.setLayoutParams(params);
		return titleTV;
	}

	private TextView createSummaryView() {
		TextView summaryView = (new OfferWallTextFactory(context))
				.createTextView(TextViewType.APPSUMMARY);
		summaryView.setId(10017);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		// The rule ids refer to the icon, the action button and the name view created in
		// createChildView.
		params.addRule(RelativeLayout.RIGHT_OF, 10015);
		params.addRule(RelativeLayout.LEFT_OF, 10009);
		params.addRule(RelativeLayout.BELOW, 10016);
		int left = DensityUtil.dpToPx(context, 6.67F);
		int right = DensityUtil.dpToPx(context, 1.34F);
		params.setMargins(left, right, right, 0);
		summaryView.setLayoutParams(params);
		summaryView.requestLayout();
		return summaryView;
	}

	private DownloadProgressBar createProgressBar() {
		DownloadProgressBar progressBar = new DownloadProgressBar(context,
				style);
		progressBar.setId(10020);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT));
		params.addRule(RelativeLayout.RIGHT_OF, 10015);
		params.addRule(RelativeLayout.LEFT_OF, 10009);
		params.addRule(RelativeLayout.BELOW, 10016);
		int left = DensityUtil.dpToPx(context, 6.67F);
		int top = DensityUtil.dpToPx(context, 1.34F);
		int right = DensityUtil.dpToPx(context, 20.0F);
		params.setMargins(left, top, right, 0);
		progressBar.setLayoutParams(params);
		return progressBar;
	}

	/**
	 * Only the paused, downloading and downloaded-not-installed states get status text; every
	 * other state clears it so a recycled row shows nothing stale.
	 */
	private void setStateText(AppBean appBean, TextView summaryView) {
		switch (appBean.getAppInstallState()) {
		case APP_DOWNLOAD_PAUSE:
			summaryView.setText("暂停");
			break;
		case APP_DOWNLOADING:
			summaryView.setText("下载中");
			break;
		case APP_DOWNLOADED_NOT_INSTALL:
			summaryView.setText("下载完成");
			break;
		default:
			summaryView.setText("");
			break;
		}
	}

	private void bindChild(int groupPosition, int childPosition,
			ChildViewHolder holder) {
		DownloadItem downloadBean = getChildBean(groupPosition, childPosition);
		bindButton(downloadBean, holder.actionButton);
		holder.progressBar.bindAppBean(downloadBean.getAppBean());
		setStateText(downloadBean.getAppBean(), holder.summaryView);
		// Only a downloading row is registered for progress updates, keyed by its download URL.
		// Any other state unregisters the bar, which matters when a recycled row last showed a
		// downloading item.
		if (downloadBean.getAppBean().getAppInstallState() == AppStatus.APP_DOWNLOADING)
			DownloadReceiver.getInstance().registerView(holder.progressBar,
					downloadBean.getAppBean().getDownloadUrl(), logTag);
		else {
			DownloadReceiver.getInstance().unregisterView(holder.progressBar);
		}
	}

	/**
	 * The button's tag carries the DownloadItem that onClick acts on. A downloading row stays
	 * enabled so it can be paused, and an installed row is disabled. Any other row is enabled
	 * unless a download is running and edit mode is off. Example: a paused item shows a disabled
	 * button while DownloadHelper.downloading is true, but an enabled one in edit mode so it can
	 * still be deleted.
	 */
	private void bindButton(DownloadItem download, Button button) {
		AppBean appBean = download.getAppBean();
		button.setTag(download);
		if (appBean.getAppInstallState() == AppStatus.APP_DOWNLOADING) {
			setButtonStyle(button, true);
		} else if (appBean.getAppInstallState() == AppStatus.APP_INSTALLED) {
			setButtonStyle(button, false);
		} else if (!(DownloadHelper.downloading && !isEditMode())) {
			setButtonStyle(button, true);
		} else {
			setButtonStyle(button, false);
		}
		if (isEditMode())
			button.setText("删除");
		else
			button.setText(stateLabels.get(appBean.getAppInstallState()));
	}

	/**
	 * Enabled buttons get a pressed/normal background pair and disabled ones a single image, all
	 * chosen by style.
	 */
	private void setButtonStyle(Button button, boolean enabled) {
		button.setEnabled(enabled);
		if (enabled) {
			ResourceHelper.setButtonBackground(context, button,
					ResourceHelper.getUninstalledPressImage(style),
					ResourceHelper.getUninstalledImage(style));
		} else {
			button.setBackgroundDrawable(ResourceHelper.loadDrawable(context,
					ResourceHelper.getInstalledImage(style)));
		}
	}

	private TextView createNameView() {
		OfferWallTextFactory factory = new OfferWallTextFactory(context);
		TextView nameView = factory
				.createTextView(TextViewType.OFFERWALL_ITEM_APPNAME);
		nameView.setId(10016);
		// The cast relies on the factory having already given the name view RelativeLayout params;
		// the right-of-icon rule is added onto them.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameView
				.getLayoutParams();
		params.addRule(RelativeLayout.RIGHT_OF, 10015);
		nameView.setLayoutParams(params);
		return nameView;
	}

	private Button createInstallButton() {
		OfferWallButtonFactory factory = new OfferWallButtonFactory(context, style);
		Button button = factory
				.createButton(ButtonAction.INSTALL);
		button.setId(10009);
		return button;
	}

	private void dispatchAction(AppBean appBean) {
		// Not-installed and can-update both start a fresh download; installed and any other state
		// do nothing.
		switch (appBean.getAppInstallState()) {
		case APP_NOT_INSTALLED:
		case APP_CAN_UPDATE:
			performAction(0, appBean);
			break;
		case APP_DOWNLOAD_PAUSE:
			performAction(1, appBean);
			break;
		case APP_DOWNLOADING:
			performAction(2, appBean);
			break;
		case APP_DOWNLOADED_NOT_INSTALL:
			performAction(3, appBean);
			break;
		default:
			break;
		}
	}

	// 0: start download, 1: resume, 2: pause, 3: install
	private void performAction(int nAction, AppBean appBean) {
		// Only the hash code of the download URL is logged.
		Logger.debug(logTag,
				"appBean .getDownloadUrl()=" + appBean.getDownloadUrl().hashCode());
		switch (nAction) {
		case 0:
			// selectedAppId is a static field on OfferAppAdapter, so it is shared with that
			// adapter.
			OfferAppAdapter.selectedAppId = appBean.getId();
			// The new item is registered with DownloadBeanManager before the task is queued, and
			// then a broadcast is sent.
			DownloadItem downloadItem = new DownloadItem(appBean);
			DownloadBeanManager.getInstance().addDownloadBean(downloadItem);
			DownloadHelper.addDownloadTask(context,
					appBean.getDownloadUrl(), appBean.getName());
			sendDownloadBroadcast(appBean);
			break;

		case 1:
			DownloadHelper.resumeDownload(context,
					appBean.getDownloadUrl());
			OfferAppAdapter.selectedAppId = appBean.getId();
			sendDownloadBroadcast(appBean);
			break;

		case 2:
			// Pausing sends no broadcast and leaves selectedAppId unchanged.
			DownloadHelper.pauseDownload(context,
					appBean.getDownloadUrl());
			break;

		case 3:
			OfferAppAdapter.selectedAppId = appBean.getId();
			// When installApp returns false, the bean's state is refreshed through updateAppState;
			// in both cases the list is redrawn.
			if (!AppManager.installApp(context,
					appBean.getDownloadUrl()))
				AppManager.updateAppState(context, appBean);
			notifyDataSetChanged();
			break;
		}
	}

	private void sendDownloadBroadcast(AppBean appBean) {
		Intent intent = new Intent();
		// Receivers listening on AppConstants.packageName get a new DownloadItem wrapping the bean
		// under the extra "download".
		intent.putExtra("download", new DownloadItem(appBean));
		intent.setAction(AppConstants.packageName);
		context.sendBroadcast(intent);
	}

	/**
	 * Being protected, this lets a subclass change what a click does outside edit mode.
	 */
	protected void handleAction(AppBean appBean) {
		dispatchAction(appBean);
	}

	@Override
	public void onClick(View view) {
		Logger.info("download", "DownloadExpandAdapter中的onclick");
		DownloadItem downloadBean = (DownloadItem) view.getTag();
		if (editMode) {
			// The item is removed from both lists because it may be in either group; List.remove
			// on a list that lacks it changes nothing.
			gameBeans.remove(downloadBean);
			appBeans.remove(downloadBean);
			// The button's parent is the row layout, whose tag is the ChildViewHolder, so this
			// stops that row's progress bar from getting updates.
			DownloadReceiver.getInstance().unregisterView(
					((ChildViewHolder) ((View) view.getParent()).getTag()).progressBar);
			// A finished but uninstalled download has its file deleted and its saved record
			// removed. Any other state deletes the download task through DownloadHelper.
			if (downloadBean.getAppBean().getAppInstallState() == AppStatus.APP_DOWNLOADED_NOT_INSTALL) {
				FileUtils.deleteFile(context, downloadBean.getAppBean()
						.getDownloadUrl());
				DownloadBeanManager.getInstance().removeDownloadBean(downloadBean);
				DownloadBeanManager.getInstance().save();
				notifyDataSetChanged();
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				AppManager.updateAppState(context,
						downloadBean.getAppBean());
				// The broadcast is sent only when no download is running.
				if (!DownloadHelper.downloading)
					sendDownloadBroadcast(downloadBean.getAppBean());
			} else {
				DownloadHelper.deleteDownloadTask(context, downloadBean.getAppBean().getDownloadUrl());
				notifyDataSetChanged();
			}
		} else {
			handleAction(((DownloadItem) view.getTag()).getAppBean());
		}

	}

	/**
	 * Holds a row's child views so recycled rows rebind without a lookup; the private constructor
	 * keeps creation inside this adapter.
	 */
	static class ChildViewHolder {
		TextView summaryView;
		TextView nameView;
		ImageView iconView;
		Button actionButton;
		DownloadProgressBar progressBar;

		private ChildViewHolder() {
		}
	}

	static class GroupViewHolder {
		TextView titleView;

		private GroupViewHolder() {

		}
	}

}
