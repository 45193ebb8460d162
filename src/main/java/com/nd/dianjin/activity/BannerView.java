/*
 * Renders one promoted app as a horizontal banner: an icon, a name, reward text, a version line, a
 * progress bar and an action button, all built in code and anchored to each other by fixed view
 * IDs. The constructor fills the style-to-image map and builds the views once; addAppInfo then
 * fills them for an app and ends in setState, which picks the button label and switches between
 * the info line and the progress bar from the app's install state. Button clicks go to
 * BannerClickListener, and downloadAndIntallApp and downloaderApp route the app's state to a
 * download, pause, retry or install action. Actions that start or restart a download send a
 * broadcast carrying a DownloadItem so the banner can be refreshed elsewhere.
 */
package com.nd.dianjin.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.dianjin.OfferBanner.BackgroundStyle;
import com.nd.dianjin.customcontrol.DownloadProgressBar;
import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.other.AppConstants;
import com.nd.dianjin.other.AppConstants.AppStatus;
import com.nd.dianjin.other.AppListRequest;
import com.nd.dianjin.other.AppManager;
import com.nd.dianjin.other.BannerClickListener;
import com.nd.dianjin.other.CancelDialogListener;
import com.nd.dianjin.other.DensityUtil;
import com.nd.dianjin.other.DownloadBeanManager;
import com.nd.dianjin.other.DownloadHelper;
import com.nd.dianjin.other.DownloadItem;
import com.nd.dianjin.other.ImageLoader;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.NetworkUtil;
import com.nd.dianjin.other.OfferAppAdapter;
import com.nd.dianjin.other.RepeatInstallDialogListener;
import com.nd.dianjin.other.ResourceHelper;
import com.nd.dianjin.utility.BannerColorConfig;

import java.util.HashMap;

public class BannerView extends RelativeLayout {
	/**
	 * Kept so later methods can load drawables, build dialogs and send broadcasts after
	 * construction.
	 */
	private Context mContext;
	/**
	 * Supplied by the creator and only used to schedule or cancel MSGID_FLIPAD; may be null, and
	 * every use checks for that.
	 */
	public Handler mHandler;
	/**
	 * Current app. hiddenDownloaderInfo reads it, so it must be set before that method runs.
	 */
	public AppBean mAppInfo = null;
	public ImageView mDianJinLogo;
	public TextView mName;
	public TextView mReward;
	public Button mDownloadButton;
	public LinearLayout mDownloadInfoLayout;
	public DownloadProgressBar mProgressBar;
	public TextView mVersion;
	
	
	/**
	 * Maps each background style to a drawable file name; filled by initValue in the constructor.
	 */
	private HashMap<BackgroundStyle, String> mBackgroundPathMap = new HashMap<BackgroundStyle, String>();
	/**
	 * Defaults to BLUE and is only replaced when a config supplies a non-null style.
	 * addProgressView runs during construction, so the progress bar is built with this default.
	 */
	private BackgroundStyle mStyle = BackgroundStyle.BLUE;
	
	private ImageLoader mImageDownloader;
	
	/**
	 * Message code that is cancelled and reposted on mHandler as the download state changes.
	 */
	private final int MSGID_FLIPAD = 1;
	
	/**
	 * initValue and initView run before the handler is stored, so no view setup can reach
	 * mHandler.
	 */
	public BannerView(Context context, Handler handler) {
		super(context);
		mContext = context;
		initValue();
		initView();
		mImageDownloader = ImageLoader.getInstance(
				mContext, "dianjin_default_img.png");
		mHandler = handler;
	}

	//这里处理背景色、背景样式、名称和奖励的颜色
	public void addAppInfo (AppBean app, BannerColorConfig config) {
		mAppInfo = app;
		mProgressBar.setTotalFileSize(mAppInfo.getSize());

		String name = app.getName();
		Drawable drawable = ResourceHelper.loadDrawable(mContext, "dianjin_default_img.png");
		mDianJinLogo.setImageDrawable(drawable);
		mImageDownloader.display(app.getIconUrl(),mDianJinLogo);
		setBackgroundColor(config.getBackgroundColor());
		
		BackgroundStyle style = null;
		if (config.getBackgroundStyle() != null) { 
			style = config.getBackgroundStyle();
			mStyle = style;
			setBackgroundDrawable(getBackgroundDrawable(config.getBackgroundStyle()));
		} 

		mName.setText(getNameForDisplay(name));
		mName.setTextColor(config.getNameColor());
		
		String rewardTip = "";
		if (app.getMoneyUnit()!= null || app.getMoneyName()!= null) {
			rewardTip = getRewardTip(app);
		}
		mReward.setText(rewardTip);	
		mReward.setTextColor(config.getRewardColor());
		setState(app);		
	}
	
	public AppBean getAppInfo () {
		return mAppInfo;
	}
	
	public void setAppInfo (AppBean app) {
		mAppInfo = app;
	}
	
	/**
	 * Joins the fixed prefix, amount, unit and money name in that order with no separators; a
	 * missing unit or name is left out.
	 */
	public String getRewardTip (AppBean app) {
		String tips = "激活获得";
		tips += app.getMoney();
		tips += app.getMoneyUnit() == null ? "" : app.getMoneyUnit();
		tips += app.getMoneyName() == null ? "" : app.getMoneyName();		
		return tips;
		
	}	
	
	/**
	 * Looks up the style's file name in the map filled by initValue and loads that drawable.
	 */
	private Drawable getBackgroundDrawable (BackgroundStyle style) {
		return ResourceHelper.loadDrawable(mContext, mBackgroundPathMap.get(style));
	}
	
	/**
	 * Keeps at most the first 10 characters; a 14-character name shows only its first 10. name
	 * must not be null.
	 */
	private String getNameForDisplay (String name) {
		if (name.length() > 10) {
			return name.substring(0,10);
		} else {
			return name;
		}
	}
	
	
	/**
	 * Builds the icon as a square of dip2px(46), vertically centred. Its ID 10003 is the left
	 * anchor for every other text view.
	 */
	private void addDianJinLogo (RelativeLayout parent) {
		mDianJinLogo = new ImageView(mContext);		
		int size = DensityUtil.dip2px(mContext, 46);
		
		//设置布局参数
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(size, size));	
		
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		//加载图片
		mDianJinLogo.setScaleType(ScaleType.CENTER_CROP);
		mDianJinLogo.setLayoutParams(param);		
		mDianJinLogo.setId(10003);
		
		
		Drawable drawable = ResourceHelper.loadDrawable(mContext, "dianjin_logo.png");
		mDianJinLogo.setImageDrawable(drawable);
		parent.addView(mDianJinLogo);
	}

	/**
	 * Name line with ID 10004, placed right of the icon and aligned with its top. The version line
	 * and progress bar are placed below it.
	 */
	private void addNameView (RelativeLayout parent) {
		mName = new TextView(mContext);
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		param.addRule(RelativeLayout.RIGHT_OF,10003);  
		param.addRule(RelativeLayout.ALIGN_TOP,10003);
		
		mName.setSingleLine();
		mName.setEllipsize(TruncateAt.END);
		int leftPadding = DensityUtil.dip2px(mContext, 4);
		mName.setPadding(leftPadding,0,0,0); 
		mName.setGravity(Gravity.TOP);
		
		mName.setTextColor(Color.WHITE);
		mName.setTextSize(16);
		mName.setId(10004);
		mName.setLayoutParams(param);	
		mName.setText("示例应用");
		parent.addView(mName);
	}	
	
	/**
	 * Reward line with ID 300017, placed below the version line (300018). RelativeLayout resolves
	 * these rules by ID, so it does not matter that the version view is added after this one.
	 */
	private void addRewardView (RelativeLayout parent) {
		mReward = new TextView(mContext);     
		RelativeLayout.LayoutParams param=new  RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));	 
		
		param.addRule(RelativeLayout.BELOW,300018);
		param.addRule(RelativeLayout.ALIGN_LEFT,300018);
		param.addRule(RelativeLayout.RIGHT_OF, 10003);
		
		mReward.setLayoutParams(param);
		mReward.setSingleLine();
		mReward.setEllipsize(TruncateAt.END);
		mReward.setTextColor(Color.WHITE);
		mReward.setTextSize(12);
		mReward.setId(300017);
		mReward.setVisibility(View.VISIBLE);		
		int leftPadding = DensityUtil.dip2px(mContext, 4);
		mReward.setPadding(leftPadding,0,0,0); 
		
		parent.addView(mReward);
	}	

	/**
	 * The progress bar starts hidden and is shown only by showDownloaderInfo. It is placed below
	 * the name and stretches between the icon and the button (300015).
	 */
	private void addProgressView (RelativeLayout parent) {
		mProgressBar = new DownloadProgressBar(mContext, mStyle);
		mProgressBar.setVisibility(View.GONE);		
		int width = DensityUtil.dip2px(mContext, 160);
		// The width computed above is not applied; the bar is sized WRAP_CONTENT and bounded by
		// its RIGHT_OF and LEFT_OF rules.
		RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		params.topMargin = DensityUtil.dip2px(mContext,1);
		
		int leftPadding = DensityUtil.dip2px(mContext, 4);
		int rightPadding = DensityUtil.dip2px(mContext, 10);		
		mProgressBar.setPadding(leftPadding, 0, rightPadding, 0);
		
		params.addRule(RelativeLayout.BELOW, 10004);
		params.addRule(RelativeLayout.ALIGN_LEFT, 10004);
		params.addRule(RelativeLayout.RIGHT_OF, 10003);
		params.addRule(RelativeLayout.LEFT_OF, 300015);
		mProgressBar.setLayoutParams(params);
		parent.addView(mProgressBar);
	}
	
	/**
	 * The version line is dip2px(130) wide, placed below the name and kept left of the button. It
	 * shows a default slogan until hiddenDownloaderInfo writes the version and size.
	 */
	private void addVersionInfo (RelativeLayout parent) {
		mVersion = new AlwaysMarqueeTextView(mContext);   
		
		int width = DensityUtil.dip2px(mContext, 130);
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT));	 		
		
		param.addRule(RelativeLayout.ALIGN_LEFT,10004);  
		param.addRule(RelativeLayout.LEFT_OF,300015);   
		param.addRule(RelativeLayout.BELOW,10004);
		int leftPadding = DensityUtil.dip2px(mContext, 4);
		mVersion.setPadding(leftPadding,0,0,0);
		mVersion.setTextColor(Color.WHITE);
		mVersion.setTextSize(12);
		mVersion.setText("轻松一点，赚币又赚钱");		
		mVersion.setLayoutParams(param);	
		mVersion.setSingleLine(true);
		mVersion.setId(300018);
		parent.addView(mVersion);
	}	
	
	/**
	 * The child views go into one inner RelativeLayout with a dip2px(2) padding on all sides. The
	 * download button must exist before setState runs, because setState only changes its
	 * visibility.
	 */
	private void initView () {
		RelativeLayout rellayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams param= new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));		
		int padding = DensityUtil.dip2px(mContext, 2);
		rellayout.setPadding(padding, padding, padding, padding); 
		rellayout.setLayoutParams(param);
		
		this.addDianJinLogo(rellayout);
		this.addNameView(rellayout);
		this.addRewardView(rellayout);
		this.addVersionInfo(rellayout);
		this.addDownloadButton(rellayout);
		this.addProgressView(rellayout);
		addView(rellayout);
	}
	private void initValue() {
		mBackgroundPathMap.put(BackgroundStyle.BLUE, "dianjin_backnavigationbg.png");
		mBackgroundPathMap.put(BackgroundStyle.BROWN, "dianjin_navbar_brown.png");
		mBackgroundPathMap.put(BackgroundStyle.PINK, "dianjin_navbar_pink.png");
		mBackgroundPathMap.put(BackgroundStyle.ORANGE, "dianjin_navbar_orange.png");
	}	
	
	/**
	 * The button is right-aligned, vertically centred and dip2px(8) from the right edge. It stays
	 * GONE until setState shows it. It is not focusable, and its clicks go to BannerClickListener
	 * with this banner.
	 */
	private void addDownloadButton (RelativeLayout parent) {
		mDownloadButton = new Button(mContext);		
		Drawable drawable = ResourceHelper.loadDrawable(mContext,"dianjin_installed.png");
		mDownloadButton.setId(300015);
		mDownloadButton.setBackgroundDrawable(drawable);
		
		int width = DensityUtil.dip2px(mContext, 66.67f);
		int height = DensityUtil.dip2px(mContext, 33.34f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(width, height));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mDownloadButton.setGravity(Gravity.CENTER);
		
		params.setMargins(0, 0, DensityUtil.dip2px(mContext, 8), 0);
		mDownloadButton.setLayoutParams(params);
		mDownloadButton.setTextSize(12);
		mDownloadButton.setText("下载");
		mDownloadButton.setFocusable(false);		
		mDownloadButton.setVisibility(View.GONE);
		mDownloadButton.setOnClickListener(new BannerClickListener(this));
		parent.addView(mDownloadButton, params);	
		
	}	
	/*
	 * 显示是否重复下载窗口
	 */
	private void showRepeatInstallWarning (String msg,AppBean app) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new RepeatInstallDialogListener(this,app));
		builder.setNegativeButton("取消",  new CancelDialogListener(this));
		builder.show();
	}   	
	/*
	 * 下载和安装App
	 */	
	public final void downloadAndIntallApp (AppBean app) {
		Logger.log("download", "OfferAppAdapter中的onclick");
		if (NetworkUtil.isNetworkAvailable(mContext)) {	
			//先判断本地是否存在
			if (app.getAppInstallState() == AppStatus.APP_NOT_INSTALLED &&
				AppListRequest.isActivated(mContext, app)) {						
			
				showRepeatInstallWarning("您曾经从推广墙上下载过该款应用，重复下载将不能获得奖励，是否继续？",app);
			} else {					
				downloaderApp(app);
			}			 	
		} else {
			Toast.makeText(mContext,"网络可能有问题,请检查网络", Toast.LENGTH_SHORT).show();
		}	    			
	}
	
	/**
	 * Maps the install state to an action code: not installed or updatable → 0, paused → 1,
	 * downloading → 2, downloaded but not installed → 3. Installed and any other state do nothing.
	 */
	public final void downloaderApp (AppBean app) {
		Logger.log("download", "BannerView中的downloadApp");
		switch (app.getAppInstallState()) {
		case APP_NOT_INSTALLED :
		case APP_CAN_UPDATE :
			doDownloadApp(0, app);
			break;
		case APP_DOWNLOAD_PAUSE :
			doDownloadApp(1, app);
			break;
		case APP_DOWNLOADING :
			doDownloadApp(2, app);
			break;
		case APP_DOWNLOADED_NOT_INSTALL :
			doDownloadApp(3, app);
			break;
		default :
			break;
		}		
	}
	
	/**
	 * Code 0 records the item in DownloadBeanManager before queuing the task, then broadcasts.
	 * Code 3 re-checks every app's state when installApp returns false. Code 1 deletes the
	 * existing task and broadcasts. Code 2 only pauses and does not change
	 * OfferAppAdapter.selectedAppId.
	 */
	private void doDownloadApp (int downloadState, AppBean app) {
		switch (downloadState) {
		case 0 :
			//下载新应用
			OfferAppAdapter.selectedAppId = app.getId();
			//新增下载信息到DownloadBeanManager
			
			DownloadItem item = new DownloadItem(app);
			DownloadBeanManager.getInstance().addDownloadBean(item);
			DownloadHelper.addDownloadTask(mContext, app.getDownloadUrl(), app.getName());				
			//重新设置广告条的状态（这里发送广播交给监听接受器处理）
			sendBroadcastToBanner(app);
			break;
			
		case 3 :
			OfferAppAdapter.selectedAppId = app.getId();
			if (!AppManager.installApp(mContext, app.getDownloadUrl())) {
				AppManager.checkAllAppStates(mContext);
			}
			break;
			
		case 1 :
			//失败后重新下载
			OfferAppAdapter.selectedAppId = app.getId();
			DownloadHelper.resumeDownload(mContext, app.getDownloadUrl());
			//重新设置广告条的状态（这里发送广播交给监听接受器处理）
			sendBroadcastToBanner(app);
			break;

		case 2 :
			//暂停应用
			DownloadHelper.pauseDownload(mContext, app.getDownloadUrl());
			break;
			
		default :
			break;
		}   		
	} 
	
	
	/**
	 * mAppInfo is stored first because hiddenDownloaderInfo reads it. The button becomes visible
	 * in every state, and installed apps get the same label and layout as uninstalled ones. In the
	 * paused state any pending MSGID_FLIPAD is removed before a new one is posted 5000 ms later,
	 * so only one is ever queued. In the downloading state the pending message is cancelled. A
	 * finished download forces the progress to 100.
	 */
	public void setState (AppBean app) { 		
		mAppInfo = app;
		mName.setText(getNameForDisplay(app.getName()));	
		mDownloadButton.setVisibility(View.VISIBLE);
		mProgressBar.bindAppBean(app);
		switch (app.getAppInstallState()) {
		case APP_NOT_INSTALLED :		
			mDownloadButton.setText("下载");
			hiddenDownloaderInfo();
			break;  
		case APP_INSTALLED :
			mDownloadButton.setText("下载");
			hiddenDownloaderInfo();
			break;
		case APP_CAN_UPDATE :
			mDownloadButton.setText("升级");
			mProgressBar.setVisibility(View.GONE);
			hiddenDownloaderInfo();
			break;
		case APP_DOWNLOAD_PAUSE :
			if (mHandler != null) {
				mHandler.removeMessages(MSGID_FLIPAD);
				long delayMillis = 5000;				
				mHandler.sendEmptyMessageDelayed(MSGID_FLIPAD, delayMillis);
			}		
			
			mDownloadButton.setText("继续");
			mProgressBar.setProgress(app.getProgress());
			showDownloaderInfo("暂停");
			break;
		case APP_DOWNLOADING :
			if (mHandler != null) {
				mHandler.removeMessages(MSGID_FLIPAD);
			}
			
			mDownloadButton.setText("暂停");
			showDownloaderInfo("下载中");
			break;		
		case APP_DOWNLOADED_NOT_INSTALL :	
			mDownloadButton.setText("安装");
			mProgressBar.setProgress(100);
			showDownloaderInfo("下载完成");
			break;		
		default :
			break;
		}	

	}	
	/**
	 * Switches to progress mode; the content argument is not used. The version line becomes
	 * INVISIBLE, not GONE, so it still takes up its layout space.
	 */
	private void showDownloaderInfo (String content) {
		mReward.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
		mVersion.setVisibility(View.INVISIBLE);
	}	
	
	/**
	 * Switches back to info mode and writes the version and formatted size into the version line
	 * after the prefix. For example, version "1.2" gives the prefix, then "1.2 | ", then the size.
	 * It needs a non-null mAppInfo.
	 */
	private void hiddenDownloaderInfo() {
		mReward.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mVersion.setVisibility(View.VISIBLE);
		mVersion.setText(String.format(
				"版本:%s | %s", mAppInfo.getVersion(),DensityUtil.formatFileSize(mContext, mAppInfo.getSize())));
	}	
	
	/**
	 * The broadcast action is AppConstants.packageName, and the extra "download" holds a new
	 * DownloadItem built from the app.
	 */
	private void sendBroadcastToBanner(AppBean app) {
		Intent intent = new Intent();
		DownloadItem item = new DownloadItem(app);
		intent.putExtra("download", item);
		intent.setAction(AppConstants.packageName);
		mContext.sendBroadcast(intent);
	}
	
	
	/**
	 * Inner class whose instances report themselves as focused at all times, whatever their real
	 * focus state.
	 */
	public class AlwaysMarqueeTextView extends TextView{

		public AlwaysMarqueeTextView(Context context) {
			super(context);
		}

		@Override
		public boolean isFocused() {
			return true;
		}
	}
}
