/*
 * Backs an offer-wall list in which each row shows an app's icon, name, status or version text,
 * progress bar and action button, plus a detail/delete button bar that is shown for one expanded
 * row. getView builds a row once through createItemView, caches its widgets in a ViewHolder tag,
 * and rebinds them per position through bindItem. Every clickable widget routes to onClick, which
 * dispatches by fixed view ids and reads the AppBean or position stored in the widget's tag. The
 * action button goes through onDownloadClick, then downloadApp, then handleInstallAction, which
 * maps the app's status to start, resume, pause or install. The row count comes from setCount, not
 * from the list size.
 */
package com.nd.dianjin.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.dianjin.activity.DetailActivity;
import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.customcontrol.DownloadProgressBar;
import com.nd.dianjin.other.AppConstants.AppStatus;
import com.nd.dianjin.other.OfferWallButtonFactory.ButtonAction;
import com.nd.dianjin.other.OfferWallTextFactory.TextViewType;

import java.util.HashMap;
import java.util.List;

/**
 * Offerwall listview的Adapter类
 *
 */
public class OfferAppAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Rows reported to the list. It is set only by setCount and is independent of appList's size,
	 * so it must not exceed that size or getAppAt throws when a row is bound.
	 */
	private int count = 0;
	private ImageLoader imageLoader;
	/**
	 * Action-button label per status; a status missing from the map gives a null label.
	 */
	private HashMap<AppStatus, String> buttonTexts;
	private Context context = null;

	private List<AppBean> appList;
	/**
	 * Static, so every adapter instance shares it. It is set to the app id when a download starts
	 * or resumes or an install is tried, and it is never reset here.
	 */
	public static int selectedAppId = -1;
    private int orientation;

	/**
	 * Instantiates a new offer appactivity adapter.
	 *
	 * @param context the context
	 * @param appList the apps
	 * @param orientation 屏幕的方向（横竖屏）
	 */
	public OfferAppAdapter(Context context, List<AppBean> appList,int orientation) {
	    // The list is held as given rather than copied, so changes to it appear after
	    // notifyDataSetChanged.
	    this.orientation = orientation;
		this.context = context;
		initButtonTexts();
		this.appList = appList;

		imageLoader = ImageLoader.getInstance(context,
				"dianjin_default_img.png");
	}

	/**
	 * Receives the position of a tapped row. The adapter does not change expansion on a tap
	 * itself, so the listener decides whether to call toggleExpand.
	 */
	public interface ExpandListener {
		public void onItemExpanded(int index);
	}

	private ExpandListener expandListener;

	public void setExpandListener(ExpandListener listener) {
		expandListener = listener;
	}

	private void initButtonTexts() {
		buttonTexts = new HashMap<AppStatus, String>();
		buttonTexts.put(AppStatus.APP_CAN_UPDATE, "升级");
		buttonTexts.put(AppStatus.APP_DOWNLOAD_PAUSE, "继续");
		buttonTexts.put(AppStatus.APP_DOWNLOADED_NOT_INSTALL, "安装");
		buttonTexts.put(AppStatus.APP_DOWNLOADING, "暂停");
		buttonTexts.put(AppStatus.APP_INSTALLED, "已安装");
		buttonTexts.put(AppStatus.APP_NOT_INSTALLED, "下载");
	}

	/**
	 * Position whose button bar is visible, or -1 when none is.
	 */
	private int expandedPosition = -1;

	/**
	 * Tapping the expanded position again collapses it, and any other position replaces it, so at
	 * most one row is expanded. Example: with 3 expanded, toggleExpand(3) gives -1 and
	 * toggleExpand(5) gives 5. The list must be redrawn for getView to apply the change.
	 */
	public void toggleExpand(int position) {
		if (position == expandedPosition) {
			expandedPosition = -1;
			expandedView = null;
		} else {
			expandedPosition = position;
		}
	}

	/**
	 * Button bar of the expanded row. getView records it when it binds that row, and a collapse
	 * clears it; after switching to another position it still points to the previous bar until the
	 * next bind.
	 */
	private LinearLayout expandedView;

	public View getExpandedView() {
		return expandedView;
	}

	@Override
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public Object getItem(int index) {
		return getAppAt(index);
	}

	public AppBean getAppAt(int index) {
		return appList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position serves as the id, so ids follow list order rather than the app.
		return index;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Views are built only when the list has none to recycle; a recycled view keeps its
		// ViewHolder tag.
		if (null == convertView) {
			convertView = createItemView();
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		AppBean bean = getAppAt(position);
		// 设置名称
		holder.nameView.setText(bean.getName());
		// Tags are reset on every bind; otherwise recycled widgets would carry the previous row's
		// bean or position into onClick.
		holder.installButton.setTag(bean);

		holder.detailButton.setTag(bean);
		holder.deleteButton.setTag(bean);
		// onClick reads this back as the row position for the expand callback.
		holder.itemLayout.setTag(position);

		imageLoader.display(getAppAt(position).getIconUrl(), holder.iconView);
		bindItem(position, holder);

		// Every bind sets the bar's visibility explicitly, because a recycled view may come from
		// the expanded row.
		if (expandedPosition != position) {
			holder.buttonBar.setVisibility(View.GONE);
		} else {

			holder.buttonBar.setVisibility(View.VISIBLE);
			expandedView = holder.buttonBar;
			// Delete is enabled only when the app's downloaded file exists.
			setButtonStyle(holder.deleteButton, FileUtils.isFileExists(context, getAppAt(position).getDownloadUrl()));
		}

		return convertView;
	}
	/**
	 * 创建listviewitem视图的最外层元素LinearLayout,它的子view包含（1）RelativeLayout与下面的LinearLayout
	 *（2）下面的那个LInearLayout是低下的按钮部分
	 *
	 * @return the linear layout
	 */
	private LinearLayout createItemContainer() {
		LinearLayout itemContainer = new LinearLayout(context);
		// Descendants never take focus, which keeps the row itself as the focus target in the
		// list.
		itemContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		AbsListView.LayoutParams containerLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		itemContainer.setLayoutParams(containerLayoutParams);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		itemContainer.setBackgroundDrawable(ResourceHelper
				.loadDrawable(context, "dianjin_listviewbackground.png"));
		return itemContainer;
	}


	/**
	 * Creates the item view.
	 *
	 * @return the view
	 */
	private View createItemView() {
		ViewHolder viewHolder = new ViewHolder();
		// The top row holds the icon, name, summary, progress bar and action button. The button
		// bar is added after it, so the vertical container places the bar underneath.
		LinearLayout itemContainer = createItemContainer();
		RelativeLayout itemLayout = createTopRow();
		// The adapter is the single click listener for the row and its three buttons; onClick
		// tells them apart by id.
		itemLayout.setOnClickListener(this);
		ImageView iconView = createIconView();
		itemLayout.addView(iconView);

		TextView nameView = createNameView();
		itemLayout.addView(nameView);

		TextView summaryView = createSummaryView();
		itemLayout.addView(summaryView);

		DownloadProgressBar progressBar = createProgressBar();
		itemLayout.addView(progressBar);

		Button actionButton = createInstallButton();
		actionButton.setOnClickListener(this);
		itemLayout.addView(actionButton);

		itemContainer.addView(itemLayout);

		// add button bar
		LinearLayout buttonBar = createButtonBar();

		Button detailButton = createDetailButton();
		detailButton.setOnClickListener(this);
		buttonBar.addView(detailButton);

		Button deleteButton = createDeleteButton();
		deleteButton.setOnClickListener(this);
		buttonBar.addView(deleteButton);

		itemContainer.addView(buttonBar);

		viewHolder.itemLayout = itemLayout;
		viewHolder.nameView = nameView;
		viewHolder.summaryView = summaryView;
		viewHolder.iconView = iconView;

		viewHolder.installButton = actionButton;
		viewHolder.detailButton = detailButton;
		viewHolder.deleteButton = deleteButton;
		viewHolder.buttonBar = buttonBar;
		viewHolder.progressBar = progressBar;

		// The holder is stored on the outer container, which is the view getView returns, so it is
		// found again when the view is recycled.
		itemContainer.setTag(viewHolder);

		return itemContainer;
	}
	/**
	 * 创建RelativeLayout,它是作为listviewitem的第一层元素
	 *
	 * @return the relative layout
	 */
	private RelativeLayout createTopRow() {
		RelativeLayout topRow = new RelativeLayout(context);
		// 10102 is the id that onClick treats as a row tap.
		topRow.setId(10102);
		topRow.setPadding(
				DensityUtil.dpToPx(context, 10F), 0, 0, 0);
		final int height = DensityUtil.dpToPx(context, 62F);
		// The row is full width and 62dp tall with 10dp of left padding; its params are copied
		// through the MarginLayoutParams constructor.
		topRow.setLayoutParams(new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height)));
		return topRow;
	}

	/**
	 * Refreshes the status-dependent parts of a row: button state and label, progress bar and
	 * summary text. Only a downloading row registers its progress bar with DownloadReceiver under
	 * the download URL; every other row unregisters it, so a recycled bar does not keep tracking
	 * an earlier row's download.
	 */
	private void bindItem(int position, ViewHolder viewHolder) {
		AppBean bean = getAppAt(position);
		AppStatus status = bean.getAppInstallState();

		updateButtonState(viewHolder.installButton, status);
		viewHolder.progressBar.bindAppBean(bean);
		setStatusText(bean, viewHolder.summaryView);

		viewHolder.installButton.setText(buttonTexts.get(status));
		if (status == AppStatus.APP_DOWNLOADING) {
			DownloadReceiver.getInstance().registerView(
					viewHolder.progressBar, bean.getDownloadUrl(),
					"OfferActivity");
		} else {
			DownloadReceiver.getInstance().unregisterView(
					viewHolder.progressBar);
		}
	}

	/**
	 * Paused, downloading and downloaded rows show a status word; every other state shows version,
	 * size and reward text.
	 */
	private void setStatusText(AppBean bean, TextView summaryView) {
		switch (bean.getAppInstallState()) {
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
			String versionText = buildVersionText(bean);
			summaryView.setText(versionText);
			break;
		}
	}

	/**
	 * A downloading app keeps the button enabled so it can be paused, and an installed app gets a
	 * disabled button with the installed image. Every other state is enabled only while
	 * DownloadHelper.downloading is false; for example, a not-installed app gets a disabled button
	 * while another download is running.
	 */
	private void updateButtonState(Button button, AppStatus status) {
		if (status == AppStatus.APP_DOWNLOADING || status == AppStatus.APP_INSTALLED) {
			if (status == AppStatus.APP_DOWNLOADING) {
				setButtonEnabled(button, true);
			} else {
				setButtonEnabled(button, false);
			}
		} else {
			setButtonEnabled(button, !DownloadHelper.downloading);
		}
	}

	/**
	 * Sets the button enabled.
	 *
	 * @param button the button
	 * @param enabled the enabled
	 */
	private void setButtonEnabled(Button button, boolean enabled) {
		button.setEnabled(enabled);
		if (enabled) {
			applyButtonStyle(button);
		} else {
			button.setBackgroundDrawable(ResourceHelper
					.loadDrawable(context, ResourceHelper.getInstalledImage(OfferAppActivity.currentStyle)));
		}
	}

	/**
	 * Sets the button style.
	 *
	 * @param button the button
	 * @param enabled the enabled
	 */
	private void setButtonStyle(Button button, boolean enabled) {
		button.setEnabled(enabled);
		if (enabled) {
			ResourceHelper.setButtonBackgroundSafely(context, button, "dianjin_app_detail_press.9.png", "dianjin_app_detail.9.png");
		} else {
			try {
				button.setBackgroundDrawable(NinePatchLoader.loadDrawable(
						context, "dianjin_app_detail_disable.9.png"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Confirming runs downloadApp for the bean through RepeatInstallConfirmListener; cancelling
	 * only closes the dialog.
	 */
	private void showRepeatInstallWarning(String message, AppBean appBean) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);

		dialog.setMessage(message);

		// 为“确定”按钮设置监听器
		dialog.setPositiveButton("确定", new RepeatInstallConfirmListener(this, appBean));

		// 为“取消”按钮设置监听器
		dialog.setNegativeButton("取消", new CancelClickListener(this));
		dialog.show();
	}

	/**
	 * Without a network this stops with a toast before any state is read. Only a not-installed app
	 * that AppListRequest reports as activated gets the warning first; updates and every other
	 * state go straight to downloadApp.
	 */
	private void onDownloadClick(AppBean appBean) {

		Logger.debug("download", "OfferAppAdapter中的onclick");
		// 当前没有网络
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络可能有问题,请检查网络", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		AppStatus appState = appBean.getAppInstallState();

		if (appState == AppStatus.APP_NOT_INSTALLED
				&& AppListRequest.isActivated(context, appBean)) {
			showRepeatInstallWarning("您曾经从推广墙上下载过该款应用，重复下载将不能获得奖励，是否继续？",
					appBean);
		} else {
			downloadApp(appBean);
		}

	}

	/**
	 * Action codes come from downloadApp: 0 starts a new download, 1 resumes, 2 pauses, 3
	 * installs. Starting registers a DownloadItem with DownloadBeanManager before queuing the
	 * task. Start and resume broadcast the new state, while pause neither sets selectedAppId nor
	 * broadcasts.
	 */
	private void handleInstallAction(int action, AppBean appBean) {
	    // Only the URL's hash code is logged, so getDownloadUrl must not be null here.
	    Logger.info("OfferActivity", "appBean .getDownloadUrl()="+appBean.getDownloadUrl().hashCode());
		switch (action) {
		case 0:
			selectedAppId = appBean.getId();
			DownloadItem downloadItem = new DownloadItem(appBean);
			DownloadBeanManager.getInstance().addDownloadBean(downloadItem);
			DownloadHelper.addDownloadTask(context,
					appBean.getDownloadUrl(), appBean.getName());
			sendDownloadBroadcast(appBean);
			break;
		case 1:
			selectedAppId = appBean.getId();
			DownloadHelper.resumeDownload(context,
					appBean.getDownloadUrl());
			sendDownloadBroadcast(appBean);
			break;
		case 2:
			DownloadHelper.pauseDownload(context,
					appBean.getDownloadUrl());
			break;
		case 3:
			selectedAppId = appBean.getId();
			// When installApp returns false, the stored state is refreshed through
			// AppManager.updateAppState; the list is redrawn either way.
			if (!AppManager.installApp(context, appBean.getDownloadUrl())) {
				AppManager.updateAppState(context, appBean);
			}
			notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * 当下载状态改变的时候，发送广播
	 * sendDownloadBroadcast.
	 *
	 * @param appBean the app bean
	 */
	private void sendDownloadBroadcast(AppBean appBean) {
		Intent intent = new Intent();
		intent.putExtra("download", new DownloadItem(appBean));
		intent.setAction(AppConstants.packageName);
		context.sendBroadcast(intent);
	}

	/**
	 *
	 * downloadApp.点击下载的时候的一些操作
	 *
	 * @param appBean
	 */
	protected void downloadApp(AppBean appBean) {
		Logger.debug("download", "OfferAppAdapter中的downloadApp");
		AppStatus appState = appBean.getAppInstallState();
		switch (appState) {
		case APP_NOT_INSTALLED:
		case APP_CAN_UPDATE:
			handleInstallAction(0, appBean);
			break;
		case APP_DOWNLOAD_PAUSE:
			handleInstallAction(1, appBean);
			break;
		case APP_DOWNLOADING:
			handleInstallAction(2, appBean);
			break;
		case APP_DOWNLOADED_NOT_INSTALL:
			handleInstallAction(3, appBean);
			break;
		default:
			break;
		}
	}



	/**
	 * Fills the template in this order: label, version, "|", size, line break, reward prefix,
	 * amount, unit and currency name. Example: version 2.1, formatted size S, money 50, unit U and
	 * name N give "版本2.1|S" and, on the next line, "安装激活赚取50UN".
	 */
	private String buildVersionText(AppBean bean) {
		String versionLabel = "版本";
		String sizeTemplate = "%s%s|%s\n%s%s%s%s";
		String version = bean.getVersion();
		String sizeInfo = DensityUtil.formatFileSize(context, bean.getSize());

		String versionText = String.format(sizeTemplate, versionLabel,
                version, sizeInfo, "安装激活赚取", bean.getMoney(),
                bean.getMoneyUnit(), bean.getMoneyName());
		return versionText;
	}

	/**
	 * Apply button style.
	 *
	 * @param button the button
	 */
	private void applyButtonStyle(Button button) {
		// The background comes from the current style's uninstalled normal and pressed images.
		ResourceHelper.setButtonBackground(context, button,
				ResourceHelper.getUninstalledPressImage(OfferAppActivity.currentStyle),ResourceHelper.getUninstalledImage(OfferAppActivity.currentStyle));
	}

	/**
	 * Creates the icon view.
	 *
	 * @return the image view
	 */
	private ImageView createIconView() {

		ImageView iconView = new ImageView(this.context);

		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The icon is a fixed 43x48dp and vertically centred. Its id 10000 is the anchor that the
		// name, summary and progress bar lay themselves out to the right of.
		int w = DensityUtil.dpToPx(context, 43f);
		int h = DensityUtil.dpToPx(context, 48f);
		iconView.setId(10000);

		RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(w, h));
		iconLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		iconView.setLayoutParams(iconLayout);
		return iconView;
	}

	/**
	 * Creates the button bar.
	 *
	 * @return the linear layout
	 */
	private LinearLayout createButtonBar() {
		// An error while loading the background is caught and printed, so the bar is still
		// created. The bar is full width and 60dp tall, with its buttons centred side by side.
		LinearLayout buttonBar = new LinearLayout(context);
		try {
			buttonBar.setBackgroundDrawable(NinePatchLoader.loadDrawable(
					context, "dianjin_detail.9.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// add button bar
		int h = DensityUtil.dpToPx(context, 60f);
		buttonBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, h));
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setGravity(Gravity.CENTER);
		return buttonBar;
	}

	/**
	 * Creates the detail button.
	 *
	 * @return the button
	 */
	private Button createDetailButton() {
		OfferWallButtonFactory facotry = new OfferWallButtonFactory(context);
		Button button = facotry.createButton(ButtonAction.APP_DETAIL);
		// The id 10100 routes clicks to openDetail.
		button.setId(10100);
		button.setText("应用详情");
		return button;
	}

	/**
	 * Creates the install button.
	 *
	 * @return the button
	 */
	private Button createInstallButton() {
		OfferWallButtonFactory facotry = new OfferWallButtonFactory(context, OfferAppActivity.currentStyle);
		Button button = facotry.createButton(ButtonAction.INSTALL);
		// The id 10009 is both the onClick id for downloads and the anchor that the summary and
		// progress bar lay out to the left of.
		button.setId(10009);

		return button;
	}

	/**
	 * Creates the delete button.
	 *
	 * @return the button
	 */
	private Button createDeleteButton() {
		// Built from the same factory action as the detail button but relabelled, and its id 10101
		// routes to onDeleteClick. The cast needs the factory to have given the button
		// LinearLayout params; the 20dp left margin spaces it from the detail button.
		OfferWallButtonFactory factory = new OfferWallButtonFactory(context);
		Button button = factory.createButton(ButtonAction.APP_DETAIL);
		button.setText("删除");
		button.setId(10101);
		((LinearLayout.LayoutParams) button.getLayoutParams()).leftMargin = DensityUtil.dpToPx(context, 20F);
		return button;
	}

    /**
     * Creates the summary view.
     *
     * @return the text view
     */
    private TextView createSummaryView() {
        OfferWallTextFactory viewFactory = new OfferWallTextFactory(context);
        TextView textView = viewFactory.createTextView(TextViewType.APPSUMMARY);

        textView.setId(10010);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // The summary sits right of the icon, left of the action button and below the name.
        layout.addRule(RelativeLayout.RIGHT_OF, 10000);
        layout.addRule(RelativeLayout.LEFT_OF, 10009);
        layout.addRule(RelativeLayout.BELOW, 10001);

        layout.setMargins(
                DensityUtil.dpToPx(context, 6.67f),
                DensityUtil.dpToPx(context, 1.34f),
                DensityUtil.dpToPx(context, 1.34f), 0);

        textView.setLayoutParams(layout);
        textView.requestLayout();
        return textView;
    }

    /**
     * Creates the progress bar.
     *
     * @return the download progress bar
     */
    private DownloadProgressBar createProgressBar() {
        DownloadProgressBar progressBar = new DownloadProgressBar(context, OfferAppActivity.currentStyle);
        progressBar.setId(10020);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Uses the same anchors as the summary, so the two share the space below the name; the
        // right margin here is 20dp instead of 1.34dp.
        layout.addRule(RelativeLayout.RIGHT_OF, 10000);
        layout.addRule(RelativeLayout.LEFT_OF, 10009);
        layout.addRule(RelativeLayout.BELOW, 10001);

        layout.setMargins(
                DensityUtil.dpToPx(context, 6.67f),
                DensityUtil.dpToPx(context, 1.34f),
                DensityUtil.dpToPx(context, 20F), 0);

        progressBar.setLayoutParams(layout);

        return progressBar;
    }

	/**
	 * Creates the name view.
	 *
	 * @return the text view
	 */
	private TextView createNameView() {

		OfferWallTextFactory viewFactory = new OfferWallTextFactory(context);
		TextView nameView = viewFactory
				.createTextView(TextViewType.OFFERWALL_ITEM_APPNAME);

		nameView.setId(10001);

		// The cast requires the factory's view to carry RelativeLayout params; only the
		// right-of-icon rule is added.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameView
				.getLayoutParams();
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 10000);
		nameView.setLayoutParams(layoutParams);
		return nameView;
	}

	/**
	 * Caches a row's widgets on its container so that rebinding needs no view lookups.
	 */
	private static class ViewHolder {
		RelativeLayout itemLayout;
		TextView nameView;
		TextView summaryView;
		ImageView iconView;
		Button installButton;
		Button detailButton;
		Button deleteButton;
		LinearLayout buttonBar;
		DownloadProgressBar progressBar;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		// Dispatch is by view id, so these ids must stay unique within a row and match the ones
		// set in the create methods. Button tags hold the AppBean, and the row tag holds the
		// position.
		switch (v.getId()) {
		case 10009: // onDownloadClick
			onDownloadClick((AppBean) v.getTag());
			break;
		case 10100:// openDetail
			openDetail((AppBean) v.getTag());
			break;
		case 10101: // onDeleteClick
			onDeleteClick((AppBean) v.getTag());
			break;
		case 10102: // item
			// A row tap does nothing when no listener is set.
			if (expandListener != null) {
				// The tag is the Integer set in getView, parsed here from its string form.
				int position = Integer.parseInt(v.getTag().toString());
				expandListener.onItemExpanded(position);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据downloadUrl删除downloadItem
	 * @param downloadUrl
	 */
	private void removeDownloadByUrl(String downloadUrl) {

		DownloadItem downloadItem = DownloadBeanManager.getInstance().getDownloadBeanByUrl(downloadUrl);
		downloadItem.getAppBean().setAppInstallState(AppStatus.APP_NOT_INSTALLED);
		downloadItem.setProgress(0);
		DownloadBeanManager.getInstance().removeDownloadBean(downloadItem);
		DownloadBeanManager.getInstance().save();
	}

	/**
	 * 点击删除按钮时的不同处理
	 * @param appBean
	 */
	private void onDeleteClick(AppBean appBean) {

		// Paused or downloading apps only have their task deleted, with no redraw here. A
		// downloaded app loses its file, its stored item and its progress and becomes not
		// installed. Every other state only deletes the file and redraws.
		switch (appBean.getAppInstallState()) {
		case APP_DOWNLOAD_PAUSE:
		case APP_DOWNLOADING:
			DownloadHelper.deleteDownloadTask(context,
			        appBean.getDownloadUrl());
			break;

		case APP_DOWNLOADED_NOT_INSTALL://删除下载完成的
		    FileUtils.deleteFile(context,appBean.getDownloadUrl());
		    removeDownloadByUrl(appBean.getDownloadUrl());
		    appBean.setProgress(0);
		    appBean.setAppInstallState(AppStatus.APP_NOT_INSTALLED);
		    notifyDataSetChanged();
		    Toast.makeText(context, "删除成功",Toast.LENGTH_SHORT).show();
		    if(!DownloadHelper.downloading){//有下载进行时不发送广播
		        sendDownloadBroadcast(appBean);
		    }
		    break;
		default:
			FileUtils.deleteFile(context,appBean.getDownloadUrl());
			notifyDataSetChanged();
			Toast.makeText(context, "删除成功",Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Open detail.
	 *
	 * @param bean the bean
	 */
	private void openDetail(AppBean bean) {
		// The style is passed as its ordinal and the orientation under the key "oriention" as
		// spelled; moneyName is also sent on its own.
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("style", OfferAppActivity.currentStyle.ordinal());
		intent.putExtra("detail",  bean);
        intent.putExtra("oriention", orientation);
		intent.putExtra("moneyName", bean.getMoneyName());
		context.startActivity(intent);
	}

}
