/*
 * Shows a 70dp-high banner that rotates between two BannerView children inside a ViewAnimator,
 * with paired in and out animations chosen by AnimationType. Each constructor sets colorConfig
 * first, then builds the handler and views, then clamps the refresh interval and applies the
 * animation. That order matters because building the views reads colorConfig and the handler, and
 * setAnimationType needs the animator. Message 1 on a BannerRotateHandler drives rotation:
 * startTimer and cannelTimer schedule or drop it as window visibility changes, and a broadcast
 * receiver is registered on attach and removed on detach. App data is requested a page at a time
 * from start_index, and the shown view is tied to its download URL in DownloadReceiver, keyed by
 * the host Activity's class name.
 */
package com.nd.dianjin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import com.nd.dianjin.activity.BannerView;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.other.AnimationFactory;
import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.other.AppConstants;
import com.nd.dianjin.other.AppManager;
import com.nd.dianjin.other.BannerRequestListener;
import com.nd.dianjin.other.BannerRotateHandler;
import com.nd.dianjin.other.DownloadBeanRegistry;
import com.nd.dianjin.other.DownloadHelper;
import com.nd.dianjin.other.ImageLoader;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.OfferBannerReceiver;
import com.nd.dianjin.other.RequestAppListGateway;
import com.nd.dianjin.other.ResourceHelper;
import com.nd.dianjin.utility.BannerColorConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 
 * 应用墙入口类,包含广告条的自动轮播
 */
public class OfferBanner extends RelativeLayout {

    public Context mContext;

    /**
     * Message id scheduled by startTimer and removed by cannelTimer and by the VISIBLE branch of
     * onWindowVisibilityChanged; at most one such message is pending at a time.
     */
    private final int MSGID_FLIPAD = 1;
    public BannerView bannerViewForeground;
    public BannerView bannerViewBackground;
    public ViewAnimator viewAnimator;

    public boolean isBannerViewVisible = false;
    public boolean requestWaitFlag = false;
    /**
     * Paging offset passed to the app-list request, and also the index read by getAppBean in the
     * download registry lists.
     */
    public int start_index = 0;
    private final int PAGE_SIZE = 10;

    public Handler handler;
    /**
     * Delay in milliseconds before the next scheduled message; the constructors raise any value
     * below 5000 to 5000.
     */
    public int refreshInterval = 5000;

    private final int DEFAULT_REFRESHINTERVAL = 5000;
    /**
     * Zero means no limit; onMeasure applies a cap only when this is positive.
     */
    private int maxWidth = 0;
    private int maxHeight = 0;
    /**
     * Maps each AnimationType to its incoming animation; animationOutMap holds the matching
     * outgoing one. Both are filled when the instance is constructed.
     */
    private HashMap<AnimationType, AnimationSet> animationInMap = new HashMap<AnimationType, AnimationSet>();
    private HashMap<AnimationType, AnimationSet> animationOutMap = new HashMap<AnimationType, AnimationSet>();
    /**
     * Only 0, 1 or 2 are kept; the constructors turn any other value into 0. The value is passed
     * as-is to the app-list request.
     */
    public int mRequestType = 0;
    public BannerColorConfig colorConfig;

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so those two
     * calls must stay paired.
     */
    private final BroadcastReceiver receiver = new OfferBannerReceiver(this);

    public WeakReference<Activity> activityReference;

    public String TAG = OfferBanner.class.getSimpleName();

    /**
     * 广告轮转动画类型定义
     */
    public enum AnimationType {
        /**
         * The XML "transition" attribute is used as an index into values(), so 0 is PUSHUP and 3
         * is HYPERSPACE. Reordering these constants changes what existing layouts select, and an
         * index outside 0–3 throws.
         */
        ANIMATION_PUSHUP, ANIMATION_PUSHLEFT, ANIMATION_FADE, ANIMATION_HYPERSPACE
    }

    /**
     * 广告颜色定义
     */
    public enum BackgroundStyle {
        /**
         * The XML "background_drawable" attribute indexes values(), with 0 for BLUE through 3 for
         * PINK; -1 means no style is set.
         */
        BLUE, BROWN, ORANGE, PINK,
    }

    /**
     * 定义广告，并指定应用墙入口所在的Activity
     * 
     * @param context
     *            Android Application Context
     * @param refreshInterval
     *            请求下一次广告数据的间隔时间，单位毫秒
     * @param animationType
     *            广告轮转动画类型
     * @param bannerColorConfig
     *            广告颜色配置
     */
    public OfferBanner(Context context, int refreshInterval, AnimationType animationType, BannerColorConfig bannerColorConfig) {
        super(context);
        mContext = context;
        // colorConfig must be non-null before initView, because addBackgroundView reads its
        // background color.
        this.colorConfig = bannerColorConfig;
        initView();
        // Clamp to the minimum interval: 3000 becomes 5000, while 8000 stays 8000.
        this.refreshInterval = refreshInterval < DEFAULT_REFRESHINTERVAL ? DEFAULT_REFRESHINTERVAL : refreshInterval;
        // Must run after initView, because setAnimationType dereferences viewAnimator, which is
        // created in layoutBannerView.
        setAnimationType(animationType);
    }

    /**
     * 指定请求类型的构造方法，requestType 超出 0~2 时按 0 处理
     */
    public OfferBanner(Context context, int refreshInterval, AnimationType animationType, BannerColorConfig bannerColorConfig, int requestType) {
        super(context);
        mContext = context;
        this.colorConfig = bannerColorConfig;
        initView();
        this.refreshInterval = refreshInterval < DEFAULT_REFRESHINTERVAL ? DEFAULT_REFRESHINTERVAL : refreshInterval;
        // Example: a requestType of 3 or -1 is stored as 0.
        if (requestType > 2 || requestType < 0) {
            this.mRequestType = 0;
        } else {
            this.mRequestType = requestType;
        }
        setAnimationType(animationType);
    }

    public OfferBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        String namespace = getNameSpace(context);
        mContext = context;
        // Builds colorConfig from the attributes before initView, which needs it to colour the
        // background view.
        prepareColor(namespace, attrs);
        initView();
        // Read as unsigned and then clamped like the other constructors, so an attribute below
        // 5000, or a missing one, gives 5000.
        int refreshInterval = attrs.getAttributeUnsignedIntValue(namespace, "refresh_interval", DEFAULT_REFRESHINTERVAL);
        this.refreshInterval = refreshInterval < DEFAULT_REFRESHINTERVAL ? DEFAULT_REFRESHINTERVAL : refreshInterval;
        int animationId = attrs.getAttributeIntValue(namespace, "transition", 0);
        // The attribute defaults to 0, which selects ANIMATION_PUSHUP.
        AnimationType animationType = AnimationType.values()[animationId];
        int requestType = attrs.getAttributeUnsignedIntValue(namespace, "request_type", 0);
        if (requestType > 2 || requestType < 0) {
            this.mRequestType = 0;
        } else {
            this.mRequestType = requestType;
        }
        setAnimationType(animationType);
    }

    /**
     * 设置应用墙最大宽度
     * 
     * @param maxWidth
     *            Target maxWidth
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * 设置应用墙最大高度
     * 
     * @param maxHeight
     *            Target maxHeight
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * The handler is created before the banner views, because each BannerView is constructed with
     * the handler.
     */
    private void initView() {
        if (animationInMap.size() == 0) {
            initBannerAnimationIn();
            initBannerAnimationOut();
        }
        initialize();
        layoutBannerView();
    }

    private void prepareColor(String namespace, AttributeSet attrs) {
        BannerColorConfig colorConfig = new BannerColorConfig();
        // Colours are read as unsigned ints so that ARGB values with the top bit set, such as
        // 0xff1673b1, are accepted; each value has a default.
        int background_color = attrs.getAttributeUnsignedIntValue(namespace, "background_color", 0xff1673b1);
        colorConfig.setBackgroundColor(background_color);
        int product_name_color = attrs.getAttributeUnsignedIntValue(namespace, "name_color", 0xff000000);
        colorConfig.setNameColor(product_name_color);
        int product_info_color = attrs.getAttributeUnsignedIntValue(namespace, "content_color", 0xffffff66);
        colorConfig.setDetailColor(product_info_color);
        int product_reward_color = attrs.getAttributeUnsignedIntValue(namespace, "tips_color", 0xff000000);
        colorConfig.setRewardColor(product_reward_color);
        int backgroundId = attrs.getAttributeIntValue(namespace, "background_drawable", -1);
        if (backgroundId != -1) {
            // Only indices 0–3 are valid; any other value except -1 throws.
            colorConfig.setBackgroundStyle(BackgroundStyle.values()[backgroundId]);
        }
        int overlay_color = attrs.getAttributeUnsignedIntValue(namespace, "overlay_color", 0);
        colorConfig.setOverlayColor(overlay_color);
        this.colorConfig = colorConfig;
    }

    private void initBannerAnimationIn() {
        animationInMap.put(AnimationType.ANIMATION_FADE, AnimationFactory.fadeIn(mContext));
        animationInMap.put(AnimationType.ANIMATION_HYPERSPACE, AnimationFactory.fadeOutDelayed(mContext));
        animationInMap.put(AnimationType.ANIMATION_PUSHLEFT, AnimationFactory.slideInFadeIn(mContext));
        animationInMap.put(AnimationType.ANIMATION_PUSHUP, AnimationFactory.slideUpFadeIn(mContext));
    }

    private void initBannerAnimationOut() {
        animationOutMap.put(AnimationType.ANIMATION_FADE, AnimationFactory.fadeOut(mContext));
        animationOutMap.put(AnimationType.ANIMATION_HYPERSPACE, AnimationFactory.scaleRotateOut(mContext));
        animationOutMap.put(AnimationType.ANIMATION_PUSHLEFT, AnimationFactory.slideOutFadeOut(mContext));
        animationOutMap.put(AnimationType.ANIMATION_PUSHUP, AnimationFactory.slideDownFadeOut(mContext));
    }

    /**
     * 设置应用墙的动画模式，也可通过配置文件设定
     * 
     * @param animationType
     *            Target animationType,支持AnimationType.ANIMATION_FADE等
     */
    public void setAnimationType(AnimationType animationType) {
        // Sets the in and out animations for the same type together. A type missing from the maps
        // gives null here.
        viewAnimator.setInAnimation(animationInMap.get(animationType));
        viewAnimator.setOutAnimation(animationOutMap.get(animationType));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(AppConstants.packageName);
        // Listens for the user-present broadcast and for an action named by
        // AppConstants.packageName; the receiver handles both with this banner.
        getContext().registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log(TAG, "onDetachedFromWindow方法");
        // The context must be an Activity here. Views registered under its class name in
        // registerShowView are cleared before the timer is cancelled.
        Activity activity = (Activity)mContext;
        DownloadReceiver.getInstance().clearViews(activity.getClass().getName());
        getContext().unregisterReceiver(receiver);
        cannelTimer();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {// 0
            // Clears the shared installedPackages field before the installed-package check below.
            AppManager.installedPackages = null;

            BannerView currentBannerView = (BannerView)viewAnimator.getCurrentView();
            // If the currently shown app is already installed, the view is refreshed and a message
            // is sent at once. The method then returns early, so isBannerViewVisible is not
            // changed on this path.
            if (currentBannerView.getAppInfo() != null) {
                String packageName = currentBannerView.getAppInfo().getPackageName();
                if (packageName != null && AppManager.isPackageInstalled(getContext(), packageName)) {
                    AppBean appBean = currentBannerView.getAppInfo();
                    if (appBean == null) {
                        appBean = new AppBean();
                        appBean.setName("示例广告平台");
                        appBean.setVersion("轻松一点，赚币又赚钱");
                    }
                    currentBannerView.addAppInfo(appBean, colorConfig);
                    startTimer(0);
                    return;
                }
            }
            isBannerViewVisible = true;
            // Drops any pending message so the one below replaces it. While
            // DownloadHelper.downloading is set, no new message is scheduled.
            handler.removeMessages(MSGID_FLIPAD);
            if (!DownloadHelper.downloading) {
                startTimer(refreshInterval);
            }
        } else if (visibility == INVISIBLE || visibility == GONE) {// 4、8
            // Both INVISIBLE and GONE stop the rotation; any other value leaves the state
            // unchanged.
            isBannerViewVisible = false;
            cannelTimer();
        }

    }

    protected void initialize() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        setupAdMsgHanlder();
    }

    private void addForegroundView(ViewAnimator viewAnimator) {
        bannerViewForeground = new BannerView(mContext, handler);
        LinearLayout.LayoutParams bannerViewLP = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        bannerViewForeground.setLayoutParams(bannerViewLP);
        viewAnimator.addView(bannerViewForeground);
    }

    private void addBackgroundView(ViewAnimator viewAnimator) {
        bannerViewBackground = new BannerView(mContext, handler);
        LinearLayout.LayoutParams bannerViewLP = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        bannerViewBackground.setLayoutParams(bannerViewLP);
        // The plain colour is set first; a configured BackgroundStyle then replaces it with a
        // drawable.
        bannerViewBackground.setBackgroundColor(colorConfig.getBackgroundColor());
        if (colorConfig.getBackgroundStyle() != null) {
            bannerViewBackground.setBackgroundDrawable(getBackgroundDrawable(colorConfig.getBackgroundStyle()));
        }
        viewAnimator.addView(bannerViewBackground);
    }

    private void layoutBannerView() {
        // 70dp converted to pixels and truncated; for example, at density 2.0 this gives 140 px.
        int bannerHight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        LinearLayout addBannerViewLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams addBannerViewLayoutParams = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addBannerViewLayout.setOrientation(LinearLayout.VERTICAL);
        addBannerViewLayout.setLayoutParams(addBannerViewLayoutParams);
        // The ViewAnimator sits inside a vertical LinearLayout, which this RelativeLayout holds at
        // full width and the 70dp height.
        viewAnimator = new ViewAnimator(mContext);

        LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        viewAnimator.setLayoutParams(itemLP);
        addBannerViewLayout.addView(viewAnimator);

        // The background view is added first, so it becomes child 0 and is the view the animator
        // shows at first; the foreground view is child 1.
        addBackgroundView(viewAnimator);
        addForegroundView(viewAnimator);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, bannerHight);
        addView(addBannerViewLayout, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Caps each dimension only when a limit is set and the offered size is larger. For
        // example, with maxWidth 480 and an offered 720, the spec becomes AT_MOST 480. The
        // original mode is replaced in that case.
        if (maxWidth > 0 && widthSize > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        if (maxHeight > 0 && heightSize > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setupAdMsgHanlder() {
        handler = new BannerRotateHandler(this);
    }

    public final void startTimer(int delayMs) {
        if (handler != null) {
            // Removing before sending keeps a single pending message, so repeated calls reschedule
            // it instead of stacking it.
            handler.removeMessages(MSGID_FLIPAD);
            handler.sendEmptyMessageDelayed(MSGID_FLIPAD, delayMs);
        }
    }

    public final void cannelTimer() {
        if (handler != null) {
            handler.removeMessages(MSGID_FLIPAD);
        }
    }

    public final void sendRequestOnlyOnce() {
        // Sends the network request only while requestWaitFlag is false. Nothing in this class
        // clears the flag, so later calls do nothing until other code resets it.
        if (!requestWaitFlag) {
            requestWaitFlag = true;
            requestAppInfoFromNetwork();
        }
    }

    private String getNameSpace(Context context) {
        // Builds the per-package attribute namespace used to read all custom XML attributes above.
        return "http://schemas.android.com/apk/res/" + context.getPackageName().toString();
    }

    private void requestAppInfoFromNetwork() {
        // Requests one page of PAGE_SIZE (10) apps starting at start_index, for the current
        // request type; BannerRequestListener receives this banner.
        RequestAppListGateway.requestAppList(getContext(), start_index, PAGE_SIZE, mRequestType, new BannerRequestListener(this));
    }

    private Drawable getBackgroundDrawable(BackgroundStyle backgroundStyle) {
        // Looks up this style's entry in ResourceHelper.bannerImages and loads it as a drawable.
        return ResourceHelper.loadDrawable(mContext, ResourceHelper.bannerImages.get(backgroundStyle));
    }

    public final void downLoadInfoShwo(AppBean curAppInfo) {
        // Works on whichever child the animator is showing now. The progress size, white reward
        // text, icon (with a default image) and state all come from the given AppBean. The view is
        // then re-registered for download updates.
        BannerView currentBannerView = (BannerView)viewAnimator.getCurrentView();

        currentBannerView.mProgressBar.setTotalFileSize(curAppInfo.getSize());

        currentBannerView.mReward.setTextColor(0xffffffff);
        currentBannerView.mReward.setText(currentBannerView.getRewardTip(curAppInfo));
        ImageLoader.getInstance(this.mContext, "dianjin_default_img.png").display(curAppInfo.getIconUrl(), currentBannerView.mDianJinLogo);
        currentBannerView.setState(curAppInfo);

        registerShowView(currentBannerView);

    }

    public final void registerShowView(BannerView curShowBannerView) {

        Activity activity = (Activity)mContext;
        String className = activity.getClass().getName();
        // Both views are unregistered before being registered again, so repeated calls do not
        // register them twice. Registration needs getAppInfo() to be non-null, because its
        // download URL is the key.
        DownloadReceiver.getInstance().unregisterView(curShowBannerView);
        DownloadReceiver.getInstance().unregisterView(curShowBannerView.mProgressBar);

        DownloadReceiver.getInstance().registerView(curShowBannerView, curShowBannerView.getAppInfo().getDownloadUrl(), className);
        DownloadReceiver.getInstance().registerView(curShowBannerView.mProgressBar, curShowBannerView.getAppInfo().getDownloadUrl(), className);

    }

    public final int getTotalNum(int downloadType) {
        int dowloadNum = 0;
        // 0 selects beanList, 1 waitingBeans and 2 downloadBeans; any other type returns 0.
        if (downloadType == 0) {
            dowloadNum = DownloadBeanRegistry.beanList.size();
        } else if (downloadType == 1) {
            dowloadNum = DownloadBeanRegistry.waitingBeans.size();
        } else if (downloadType == 2) {
            dowloadNum = DownloadBeanRegistry.downloadBeans.size();
        }
        return dowloadNum;

    }

    public final AppBean getAppBean(int downloadType) {
        AppBean curAppInfo = null;
        // Uses the same type mapping as getTotalNum and reads the entry at start_index, which must
        // be a valid position in the chosen list. An unknown type returns null.
        if (downloadType == 2) {

            curAppInfo = DownloadBeanRegistry.downloadBeans.get(start_index);
        } else if (downloadType == 1) {

            curAppInfo = DownloadBeanRegistry.waitingBeans.get(start_index);
        } else if (downloadType == 0) {

            curAppInfo = DownloadBeanRegistry.beanList.get(start_index);
        }

        return curAppInfo;
    }

}
