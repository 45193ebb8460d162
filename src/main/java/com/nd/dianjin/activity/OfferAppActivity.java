/*
 * Builds and runs the offer wall screen: a title bar with back and download-manager buttons, a
 * two-tab indicator, and a ViewPager holding two OfferListController list pages. onCreate reads
 * orientation and style from the launching intent, fills the per-style image and color maps, then
 * builds the layout. Every drawable and color in the layout is looked up by the static
 * currentStyle, so the style and the maps must be set before buildContent runs. onResume refreshes
 * app states and both lists and sets pull-to-refresh from the shared download flags, while onPause
 * drops views registered with DownloadReceiver. A static listener is told when the wall starts and
 * when it is destroyed.
 */
package com.nd.dianjin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.customcontrol.XListView;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.other.OfferWallButtonFactory;
import com.nd.dianjin.other.AppManager;
import com.nd.dianjin.other.CloseClickListener;
import com.nd.dianjin.other.DensityUtil;
import com.nd.dianjin.other.DownloadBeanRegistry;
import com.nd.dianjin.other.DownloadHelper;
import com.nd.dianjin.other.OfferListController;
import com.nd.dianjin.other.OpenDownloadClickListener;
import com.nd.dianjin.other.ResourceHelper;
import com.nd.dianjin.other.SessionIdRequest;
import com.nd.dianjin.other.TitleIndicatorPageListener;
import com.nd.dianjin.other.ViewPagerAdapter;
import com.nd.dianjin.other.XListPage;
import com.nd.dianjin.utility.ViewPagerTitleIndicator;

import java.util.HashMap;

/**
 * 应用墙界面
 */
public class OfferAppActivity extends Activity implements ViewPagerTitleIndicator.OnItemClickListener {
    /**
     * Static, so it is shared by every instance and keeps the style of the last launch; applyStyle
     * overwrites it in each onCreate before any layout is built.
     */
    public static DianJinPlatform.OfferWallStyle currentStyle = DianJinPlatform.OfferWallStyle.values()[0];
    /**
     * Orientation extra from the intent; it sets the requested screen orientation and is also
     * passed to both list controllers.
     */
    public int orientation;

    /**
     * Static, so it must be set through setOfferWallStateListener before the activity starts in
     * order to receive the start event; it stays until replaced.
     */
    private static OfferWallStateListener offerWallListener;
    // 导航背景
    private HashMap<DianJinPlatform.OfferWallStyle, String> navbarImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
    // 按钮被点击图片
    private HashMap<DianJinPlatform.OfferWallStyle, String> buttonPressedImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
    // 按钮图片
    private HashMap<DianJinPlatform.OfferWallStyle, String> buttonImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
    // 下载管理图片
    private HashMap<DianJinPlatform.OfferWallStyle, String> downloadButtonImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
    // 下载管理被点击图片
    private HashMap<DianJinPlatform.OfferWallStyle, String> downloadButtonPressedImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
    // 应用墙标题栏的指示器
    private HashMap<DianJinPlatform.OfferWallStyle, String> indicatorImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
    // 应用墙导航的颜色
    private HashMap<DianJinPlatform.OfferWallStyle, Integer> indicatorColors = new HashMap<DianJinPlatform.OfferWallStyle, Integer>();
    /**
     * Controller for the first tab; it is created in buildContent, so onResume relies on onCreate
     * having built the layout first.
     */
    private OfferListController firstListPage = null;
    // 游戏
    private OfferListController secondListPage = null;
    /**
     * Maps pager index 0 and 1 to the page controllers, in the same order as the titles and the
     * list array, for the page-change listener.
     */
    private HashMap<Integer, XListPage> pages = new HashMap<>();
    private ViewPager viewPager;

    /**
     * Created on the thread that runs onCreate and handed to both list controllers.
     */
    Handler handler = new Handler();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the id and key written by onSaveInstanceState when the activity is recreated,
        // before any list controller is built.
        if (savedInstanceState != null) {
            SessionIdRequest.setAppId(savedInstanceState.getInt("AppId", 0));
            SessionIdRequest.setAppKey(savedInstanceState.getString("AppKey"));
        }
        Intent intent = getIntent();
        // A missing extra gives 0, which equals ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so the
        // screen is locked to landscape by default.
        orientation = intent.getIntExtra("oriention", 0);
        applyOrientation(orientation);
        applyStyle(intent.getIntExtra("style", 0));
        // The lookup maps must be filled before buildContent, because the title bar images, the
        // indicator image and the indicator color are all read from them by currentStyle.
        initButtonImages();
        initNavbarImages();
        initIndicatorImages();
        initDownloadImages();
        initIndicatorColors();
        // Must run before setContentView in buildContent; Android rejects window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 架构界面布局
        buildContent();

        // 1: 应用墙打开
        if (offerWallListener != null)
            offerWallListener.onOfferWallState(DianJinPlatform.DIANJIN_OFFERWALL_START);
    }

    /**
     * Stores the listener statically for every later instance; passing null silences the start and
     * destroy events.
     */
    public static void setOfferWallStateListener(OfferWallStateListener offerWallListener) {
        OfferAppActivity.offerWallListener = offerWallListener;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops observed views registered under the name OfferActivity, and any with no name;
        // onResume registers both controllers again.
        DownloadReceiver.getInstance().clearViews("OfferActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The shared field is reset before checkAllAppStates runs, so the check is not handed the
        // value left from before the pause.
        AppManager.installedPackages = null;
        AppManager.checkAllAppStates(this);
        // Both lists are redrawn and re-registered on every resume, after onPause cleared the
        // receiver's views.
        firstListPage.notifyDataChanged();
        secondListPage.notifyDataChanged();
        secondListPage.registerReceiver();
        firstListPage.registerReceiver();
        // With nothing downloaded or waiting, pull-to-refresh is off on both lists; otherwise it
        // is on only while no download runs, the same rule DownloadReceiver applies to XListView
        // on each broadcast.
        if (DownloadBeanRegistry.downloadBeans.size() == 0 && DownloadBeanRegistry.waitingBeans.size() == 0) {
            firstListPage.getListView().setPullRefreshEnable(false);
            secondListPage.getListView().setPullRefreshEnable(false);
        } else {
            firstListPage.getListView().setPullRefreshEnable(!DownloadHelper.downloading);
            secondListPage.getListView().setPullRefreshEnable(!DownloadHelper.downloading);
        }
    }

    @Override
    protected void onDestroy() {
        // 0: 应用墙关闭
        if (offerWallListener != null)
            offerWallListener.onOfferWallState(DianJinPlatform.DIANJIN_OFFERWALL_DESTROY);
        // The destroy event goes out before super.onDestroy, while the activity is still intact.
        super.onDestroy();
    }

    /**
     * 添加按钮样式
     */
    private void initButtonImages() {
        // Pressed and normal button images per style; the maps hold asset file names that are
        // loaded later through ResourceHelper.
        buttonPressedImages.put(DianJinPlatform.OfferWallStyle.ORANGE,
                "dianjin_bt_orange_click.png");
        buttonImages.put(DianJinPlatform.OfferWallStyle.ORANGE,
                "dianjin_bt_orange.png");
        buttonPressedImages.put(DianJinPlatform.OfferWallStyle.BROWN,
                "dianjin_bt_brown_click.png");
        buttonImages.put(DianJinPlatform.OfferWallStyle.BROWN,
                "dianjin_bt_brown.png");
        buttonPressedImages.put(DianJinPlatform.OfferWallStyle.BLUE,
                "dianjin_bt_blue_click.png");
        buttonImages.put(DianJinPlatform.OfferWallStyle.BLUE,
                "dianjin_bt_blue.png");
        buttonPressedImages.put(DianJinPlatform.OfferWallStyle.PINK,
                "dianjin_bt_pink_click.png");
        buttonImages.put(DianJinPlatform.OfferWallStyle.PINK,
                "dianjin_bt_pink.png");
    }

    /**
     * 添加导航条样式
     */
    private void initNavbarImages() {
        navbarImages.put(DianJinPlatform.OfferWallStyle.BLUE,
                "dianjin_navbar_blue.png");
        navbarImages.put(DianJinPlatform.OfferWallStyle.BROWN,
                "dianjin_navbar_brown.png");
        navbarImages.put(DianJinPlatform.OfferWallStyle.ORANGE,
                "dianjin_navbar_orange.png");
        navbarImages.put(DianJinPlatform.OfferWallStyle.PINK,
                "dianjin_navbar_pink.png");
    }

    /**
     * 添加指示器样式
     */
    private void initIndicatorImages() {
        indicatorImages.put(DianJinPlatform.OfferWallStyle.BLUE,
                "dianjin_indicator_blue.png");
        indicatorImages.put(DianJinPlatform.OfferWallStyle.BROWN,
                "dianjin_indicator_brown.png");
        indicatorImages.put(DianJinPlatform.OfferWallStyle.ORANGE,
                "dianjin_indicator_green.png");
        indicatorImages.put(DianJinPlatform.OfferWallStyle.PINK,
                "dianjin_indicator_pink.png");
    }

    /**
     * 添加下载管理器样式
     */
    private void initDownloadImages() {
        downloadButtonImages.put(DianJinPlatform.OfferWallStyle.BLUE,
                "dianjin_bt_download_manager_blue.png");
        downloadButtonPressedImages.put(DianJinPlatform.OfferWallStyle.BLUE,
                "dianjin_bt_download_manager_blue_click.png");
        downloadButtonImages.put(DianJinPlatform.OfferWallStyle.BROWN,
                "dianjin_bt_download_manager_brown.png");
        downloadButtonPressedImages.put(DianJinPlatform.OfferWallStyle.BROWN,
                "dianjin_bt_download_manager_brown_click.png");
        downloadButtonImages.put(DianJinPlatform.OfferWallStyle.ORANGE,
                "dianjin_bt_download_manager_orange.png");
        downloadButtonPressedImages.put(DianJinPlatform.OfferWallStyle.ORANGE,
                "dianjin_bt_download_manager_orange_click.png");
        downloadButtonImages.put(DianJinPlatform.OfferWallStyle.PINK,
                "dianjin_bt_download_manager_rosy.png");
        downloadButtonPressedImages.put(DianJinPlatform.OfferWallStyle.PINK,
                "dianjin_bt_download_manager_rosy_click.png");
    }

    /**
     * 获取导航条的背景
     *
     * @param offerWallstyle 墙的样式
     * @return Drawable
     */
    private Drawable getNavbarDrawable(DianJinPlatform.OfferWallStyle offerWallstyle) {
        // Looks up the file name for the style and loads it; a style with no entry passes null to
        // ResourceHelper.loadDrawable.
        return ResourceHelper.loadDrawable(this, navbarImages.get(offerWallstyle));
    }

    /**
     * 保存 AppId 和 AppKey
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the static id and key so onCreate can restore them when the activity is recreated.
        outState.putInt("AppId", SessionIdRequest.getAppId());
        outState.putString("AppKey", SessionIdRequest.getAppKey());
        super.onSaveInstanceState(outState);
    }

    /**
     * 架构应用墙布局
     */
    private void buildContent() {

        // 主布局
        LinearLayout main = new LinearLayout(this);
        // Vertical stack: title bar, then the 30 dip tab bar, then the pager, which takes the
        // remaining height through weight 1.
        main.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        main.setOrientation(LinearLayout.VERTICAL);
        // 架构导航布局
        RelativeLayout titleBar = createTitleBar();
        main.addView(titleBar);
        main.setBackgroundDrawable(ResourceHelper.loadDrawable(this, "dianjin_listviewbackground.png"));

        LinearLayout tabBar = new LinearLayout(OfferAppActivity.this);
        tabBar.setGravity(Gravity.CENTER);
        tabBar.setBackgroundDrawable(ResourceHelper.loadDrawable(OfferAppActivity.this, "dianjin_tab_bar_bg.png"));
        tabBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dip2px(OfferAppActivity.this, 30.0F)));

        // Title index 0 and 1 match the lists, the pages map and the adapter, so tab i always
        // shows list i.
        String[] titles = new String[]{"应用", "游戏"};
        // Indicator image and color come from currentStyle, so applyStyle and the init methods
        // must already have run.
        ViewPagerTitleIndicator titleInicator = new ViewPagerTitleIndicator(OfferAppActivity.this,
                ResourceHelper.loadDrawable(this, indicatorImages.get(currentStyle)),
                indicatorColors.get(currentStyle));
        titleInicator.setOnItemClickListener(OfferAppActivity.this);
        // Makes both titles visible at the same time.
        titleInicator.setVisbilityTitleCount(titles.length);
        titleInicator.setId(300014);
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        titleInicator.setLayoutParams(indicatorParams);
        tabBar.addView(titleInicator);

        viewPager = new ViewPager(this);
        viewPager.setId(300013);
        XListView[] lists = new XListView[2];

        // 应用listview
        firstListPage = new OfferListController(this, handler,
                1, orientation);
        // 游戏listview
        secondListPage = new OfferListController(this, handler,
                2, orientation);
        lists[0] = firstListPage.getListView();
        lists[1] = secondListPage.getListView();

        pages.put(0, firstListPage);
        pages.put(1, secondListPage);

        // The listener gets the index-to-page map and the indicator so it can keep them in step
        // when the pager changes page.
        TitleIndicatorPageListener listener = new TitleIndicatorPageListener(pages, titleInicator);

        ViewPagerAdapter adapter = new ViewPagerAdapter(lists, titles, this);
        viewPager.setOnPageChangeListener(listener);
        viewPager.setAdapter(adapter);
        viewPager.setBackgroundDrawable(ResourceHelper.loadDrawable(this, "dianjin_listviewbackground.png"));
        LayoutParams pagerParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        // Weight 1 gives the pager all height left after the title and tab bars.
        pagerParam.weight = 1;
        viewPager.setLayoutParams(pagerParam);
        // Called by hand because attaching the adapter does not report the first page, so page 0
        // and its indicator start selected without a swipe.
        listener.onPageSelected(0);
        titleInicator.setViewPager(viewPager);

        main.addView(tabBar);

        main.addView(viewPager);

        // Set the content view
        setContentView(main);
    }

    /**
     * 设置控制器的方向
     *
     * @param orientation 方向
     */
    private void applyOrientation(int orientation) {
        // Landscape and portrait pass through unchanged; any other value, for example -1, lets the
        // sensor choose.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * 设置应用墙样式
     *
     * @param style 墙的样式
     */
    private void applyStyle(int style) {
        // The intent value is an index into the enum values; an out-of-range value falls back to
        // the first, so -1 gives values()[0].
        DianJinPlatform.OfferWallStyle[] styles = DianJinPlatform.OfferWallStyle.values();
        if (style >= 0 && style < styles.length) {
            currentStyle = styles[style];
        } else {
            currentStyle = styles[0];
        }
    }

    /**
     * 创建导航条的布局
     *
     * @return RelativeLayout
     */
    private RelativeLayout createTitleBar() {
        RelativeLayout rl = new RelativeLayout(this);

        // 50 dip converted to pixels, for example 100 px at density 2.0.
        int Height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, getResources().getDisplayMetrics());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, Height);
        rl.setLayoutParams(layoutParams);

        rl.setBackgroundDrawable(getNavbarDrawable(currentStyle));
        // 添加按钮
        addBackButton(rl);

        // The title view is added after both buttons, so it is drawn over them.
        addDownloadButton(rl);

        // 添加标题
        addTitleView(rl);

        return rl;
    }

    /**
     * 添加返回按钮
     *
     * @param parent 标题栏布局
     */
    private void addBackButton(RelativeLayout parent) {
        // Button look comes from currentStyle through the factory; the close listener gets this
        // activity.
        Button goback = new OfferWallButtonFactory(this, currentStyle).createButton(OfferWallButtonFactory.ButtonAction.BACK);
        goback.setOnClickListener(new CloseClickListener(this));
        parent.addView(goback);
    }

    /**
     * 添加标题栏标题view
     */
    private void addTitleView(RelativeLayout parent) {
        TextView titleView = new TextView(this);
        titleView.setText("精品软件推荐");

        // 45 dip high, centered in the 50 dip bar and pushed down by a 6 dip top margin.
        int titleViewH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0f, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, titleViewH);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, getResources().getDisplayMetrics());
        param.topMargin = topMargin;
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18.0f);
        titleView.setTextColor(Color.WHITE);
        titleView.setLayoutParams(param);

        parent.addView(titleView);
    }

    /**
     * 添加下载按钮
     *
     */
    private void addDownloadButton(RelativeLayout parent) {
        // Built the same way as the back button, but opens the download manager through
        // OpenDownloadClickListener.
        Button download = new OfferWallButtonFactory(this, currentStyle).createButton(OfferWallButtonFactory.ButtonAction.ENTER_DOWNLOAD_MANAGER);
        download.setOnClickListener(new OpenDownloadClickListener(this));
        parent.addView(download);
    }

    @Override
    public void onItemClick(int index, String indicator) {
        // Tapping a title scrolls the pager, with animation, to that page; the page listener then
        // updates the indicator.
        viewPager.setCurrentItem(index, true);
    }

    /**
     * 初始化导航颜色
     */
    private void initIndicatorColors() {
        // Indicator colors per style, read together with indicatorImages in buildContent for the
        // tab indicator.
        indicatorColors.put(DianJinPlatform.OfferWallStyle.ORANGE, Color.rgb(0x74, 0xaf, 0x25));
        indicatorColors.put(DianJinPlatform.OfferWallStyle.BROWN, Color.rgb(0x86, 0x48, 0x28));
        indicatorColors.put(DianJinPlatform.OfferWallStyle.PINK, Color.rgb(0xce, 0x49, 0x77));
        indicatorColors.put(DianJinPlatform.OfferWallStyle.BLUE, Color.rgb(0x00, 0x76, 0xd6));
    }
}
