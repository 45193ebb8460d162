/*
 * Single shared broadcast receiver that turns download-status intents into changes on app and
 * download records and into UI refreshes. dispatchIntent reads the integer type extra and routes
 * to one handler per event: progress, completion, pause, delete, continue, task added, or error.
 * Handlers update the AppBean state, the DownloadItem progress and the static DownloadHelper
 * flags, persist through DownloadBeanManager, then refresh the views callers registered. Each
 * registered view carries a DownloadRecord tag holding its url and owner name, which progress
 * updates match on and clearViews filters on. The context from the latest broadcast is kept for
 * toasts, state checks and installs.
 */
package com.nd.dianjin.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.dianjin.activity.ActionBar;
import com.nd.dianjin.activity.BannerView;
import com.nd.dianjin.customcontrol.CustomProgressBar;
import com.nd.dianjin.customcontrol.DownloadProgressBar;
import com.nd.dianjin.customcontrol.XListView;
import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.other.AppConstants;
import com.nd.dianjin.other.AppManager;
import com.nd.dianjin.other.DownloadBeanManager;
import com.nd.dianjin.other.DownloadBeanRegistry;
import com.nd.dianjin.other.DownloadHelper;
import com.nd.dianjin.other.DownloadItem;
import com.nd.dianjin.other.DownloadRecord;
import com.nd.dianjin.other.Logger;

import java.util.ArrayList;

/**
 * 接收下载状态广播，并更新已注册的view
 */
public class DownloadReceiver extends BroadcastReceiver {
    // 静默删除下载
    public static boolean silentDelete;
    /**
     * Action every handled intent must carry; dispatchIntent ignores intents with any other
     * action.
     */
    public static String actionName = "com.nd.dianjin.appdownload.DownloadHandleRecevier";
    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still create only one
     * instance.
     */
    private static DownloadReceiver instance;
    /**
     * Context of the most recent onReceive; public handlers called directly use whatever context
     * was stored last.
     */
    private Context context;

    public synchronized static DownloadReceiver getInstance() {
        if (null == instance) {
            instance = new DownloadReceiver();
        }
        return instance;
    }

    /**
     * 保存显示的view
     */
    private ArrayList<View> observedViews = new ArrayList<View>();

    // 私有构造函数， 保证不被其他实例创建
    private DownloadReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before dispatch because the handlers reach the context through this field, not
        // through a parameter.
        this.context = context;
        dispatchIntent(context, intent);
    }

    /**
     * 动态注册view，当数据状态等发生变化时，就会更新这些字段对应UI的显现
     *
     * @param view
     * @param downloadUrl 当前view对应的url
     * @param parentName  Activity的名称
     */

    public void registerView(View view, String downloadUrl, String parentName) {
        Logger.debug("registerView1", "registerView---downloadurl=" + downloadUrl + "parentname=" + parentName);
        Logger.debug("registerView1", "mObseverViews size=" + observedViews.size());
        // A view already observed keeps its first tag; a second call with another url or name
        // changes nothing.
        if (observedViews.contains(view)) {
            // 已经注册
            Logger.debug("registerView", "registerView view contains");
        } else {
            Logger.debug("registerView", "registerView view not contains");
            DownloadRecord downloadInfo = new DownloadRecord();
            // An empty or null url leaves the record's url unset.
            if (!TextUtils.isEmpty(downloadUrl))
                downloadInfo.setUrl(downloadUrl);
            // The owner name goes into the record's file-name field, which clearViews matches
            // against.
            downloadInfo.setFileName(parentName);
            // Any tag set on the view before registration is replaced; every observed view's tag
            // is a DownloadRecord, which the other methods cast to.
            view.setTag(downloadInfo);
            observedViews.add(view);
        }
    }

    /**
     * 移除observedViews中名称为空或等于exceptName的所有view
     *
     * @param exceptName
     */
    public void clearViews(String exceptName) {
        Logger.debug("clearShowView", "clear show view  after " + exceptName + ", " + observedViews.size());
        // Views are collected first and removed after the loop, since removing from the list while
        // iterating it throws ConcurrentModificationException. Example: names OfferActivity,
        // Detail and null with OfferActivity passed remove the first and third and keep Detail.
        ArrayList<View> toremove = new ArrayList<View>();
        for (View v : observedViews) {
            DownloadRecord record = (DownloadRecord) v.getTag();
            String name = record.getFileName();
            if (name != null)
                if (!name.equals(exceptName))
                    continue;
            toremove.add(v);
        }
        observedViews.removeAll(toremove);
        Logger.debug("clearShowView", "clear show view  " + exceptName + ", " + observedViews.size());
    }

    /**
     * 根据数据情况更新已经注册的view
     */
    private void notifyListViews() {
        Logger.debug("DownloadReceiver", "nodifyListShowView方法执行了");
        for (View view : observedViews) {
            Logger.debug("nodifyListShowView", ((DownloadRecord) view.getTag()).getFileName() + "url==" + ((DownloadRecord) view.getTag()).getUrl());
            // ExpandableListView is a ListView subclass, so it must be tested before the ListView
            // branch.
            if (view instanceof ExpandableListView) {
                Logger.debug("nodifyListShowView", "nodifyListShowView方法下面的ExpandableListView");
                BaseExpandableListAdapter expandableAdapter = (BaseExpandableListAdapter) ((ExpandableListView) view).getExpandableListAdapter();
                if (expandableAdapter != null)
                    expandableAdapter.notifyDataSetChanged();
            } else if (view instanceof ListView) {
                Logger.debug("nodifyListShowView", "nodifyListShowView方法下面的listview");
                if (view instanceof XListView) {
                    Logger.debug("nodifyListShowView", "nodifyListShowView方法下面的XXlistview");
                    XListView xListView = (XListView) view;
                    // Pull-to-refresh is allowed only while no download runs.
                    xListView.setPullRefreshEnable(!DownloadHelper.downloading);
                }
                ListAdapter listAdapter = ((ListView) view).getAdapter();
                if (listAdapter != null) {
                    // ListView wraps its adapter in a HeaderViewListAdapter when headers or
                    // footers exist, so the inner adapter is unwrapped before notifying.
                    if (listAdapter instanceof HeaderViewListAdapter) {
                        BaseAdapter wrappedAdapter = (BaseAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
                        wrappedAdapter.notifyDataSetChanged();
                    } else {
                        Logger.debug("nodifyListShowView", "nodifyListShowView方法下面的BaseAdapter");
                        ((BaseAdapter) listAdapter).notifyDataSetChanged();
                    }
                }

            } else if (view instanceof ActionBar) {
                Logger.debug("nodifyListShowView", "nodifyListShowView方法下面的ActionBar");
                ActionBar actionBar = (ActionBar) view;
                // App states are rechecked before the bean is looked up by the view's url; a url
                // with no bean leaves the view unchanged.
                AppManager.checkAllAppStates(context);
                AppBean selectBean = DownloadBeanRegistry.findBeanByUrl(((DownloadRecord) view.getTag()).getUrl());
                if (selectBean != null)
                    actionBar.updateState(selectBean);
            } else if (view instanceof BannerView) {
                Logger.debug("nodifyListShowView", "nodifyListShowView方法下面的BannerView");
                BannerView bannerView = (BannerView) view;
                AppManager.checkAllAppStates(context);
                AppBean selectBean = DownloadBeanRegistry.findBeanByUrl(((DownloadRecord) view
                        .getTag()).getUrl());
                if (selectBean != null) {
                    bannerView.setState(selectBean);
                }
            }

        }
    }

    /**
     * 反注册view
     */
    public void unregisterView(View view) {
        // Removing a view that is not in the list does nothing.
        observedViews.remove(view);
    }

    /**
     * 更新view的下载进度
     *
     * @param downUrl
     * @param downProgress
     */
    private void updateProgress(String downUrl, int downProgress) {
        for (View view : observedViews) {
            String url = ((DownloadRecord) view.getTag()).getUrl();
            // Only progress bars whose tag url equals the download url are updated; other view
            // types ignore progress events, and no full list refresh happens here.
            if (view instanceof DownloadProgressBar && url.equals(downUrl))
                ((DownloadProgressBar) view).setProgress(downProgress);
            else if (view instanceof CustomProgressBar && url.equals(downUrl)) {
                ((CustomProgressBar) view).setProgress(downProgress);
            }
        }
    }

    /**
     * 添加下载任务
     */
    public void onTaskAdded(String url, boolean isFromAction) {
        // Recorded even when no bean is found, so a later delete of this url clears the
        // downloading flag.
        DownloadHelper.pendingUrl = url;
        Logger.info("DownloadReceiver", "onTaskAdded---url" + url);
        AppBean bean = DownloadBeanRegistry.findBeanByUrl(url);
        // Tasks flagged by the is_waiting extra, or with an unknown url, only refresh the views;
        // otherwise the bean becomes downloading and current, and gets a new DownloadItem.
        if (bean != null && !isFromAction) {
            bean.setAppInstallState(AppConstants.AppStatus.APP_DOWNLOADING);
            DownloadBeanRegistry.setCurrentBean(bean);
            DownloadHelper.downloading = true;
            Logger.debug("isDownLoading", "onTaskAdded方法中被设为true   真实值为" + DownloadHelper.downloading);
            DownloadItem downloadBean = new DownloadItem(bean);
            DownloadBeanManager.getInstance().addDownloadBean(downloadBean);
        }
        notifyListViews();
    }

    /**
     * 下载完成
     */
    public void onTaskCompleted(String url, long size) {
        // Cleared first, so pendingUrl is empty even when the url has no item.
        DownloadHelper.pendingUrl = "";
        Logger.debug("DownloadReceiver", "onTaskCompleted---url" + url + "---size" + size);
        DownloadItem downloadBean = DownloadBeanManager.getInstance()
                .getDownloadBeanByUrl(url);
        if (downloadBean != null) {
            AppBean bean = downloadBean.getAppBean();
            // A second completion for the same url returns here, so it is not saved again or sent
            // to install twice.
            if (bean.getAppInstallState() == AppConstants.AppStatus.APP_DOWNLOADED_NOT_INSTALL) {
                return;
            }
            bean.setAppInstallState(AppConstants.AppStatus.APP_DOWNLOADED_NOT_INSTALL);
            bean.setProgress(100);
            DownloadBeanManager.getInstance().save();
            DownloadHelper.downloading = false;
            Logger.debug("isDownLoading", "onTaskCompleted方法中被设为false   真实值为" + DownloadHelper.downloading);
            notifyListViews();
            // Install is started after the views already show the downloaded state.
            AppManager.installApp(context, url);
        }
    }

    /**
     * 下载进度
     */
    public void onTaskProgress(String url, String process) {
        DownloadHelper.pendingUrl = url;
        Logger.debug("DownloadReceiver", "onTaskProgress--->url = " + url + "----progress" + process);
        // Example: "42" gives 42; "abc" or a missing extra gives -1 and the event is dropped.
        int progressValue = parseProgress(process);
        if (progressValue < 0)
            return;
        DownloadItem downloadBean = DownloadBeanManager.getInstance()
                .getDownloadBeanByUrl(url);
        // The item keeps the progress even when no bar for this url is registered.
        if (downloadBean != null)
            downloadBean.setProgress(progressValue);
        // 更新进度
        updateProgress(url, progressValue);

    }

    /**
     * 暂停下载
     */
    public void onTaskPause(String url, String progress) {
        Logger.debug("DownloadReceiver", "onTaskPause---url" + url + "---progress" + progress);
        int progressValue = parseProgress(progress);
        // An unreadable progress drops the whole pause event, leaving the downloading flag and
        // pendingUrl as they were.
        if (progressValue < 0)
            return;
        DownloadHelper.downloading = false;
        DownloadHelper.pendingUrl = "";
        Logger.debug("isDownLoading", "onTaskPause方法中被设为false   真实值为" + DownloadHelper.downloading);
        DownloadItem downloadBean = DownloadBeanManager.getInstance().getDownloadBeanByUrl(url);
        if (downloadBean != null) {
            downloadBean.getAppBean().setAppInstallState(AppConstants.AppStatus.APP_DOWNLOAD_PAUSE);
            downloadBean.setProgress(progressValue);
        }
        // Saved and rechecked even when the url has no item.
        DownloadBeanManager.getInstance().save();
        AppManager.checkAllAppStates(context);
        notifyListViews();
    }

    /**
     * 解析进度值，无法解析时返回 -1
     */
    private static int parseProgress(String progress) {
        try {
            return Integer.parseInt(progress);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 点击继续下载的广播接收
     */
    public void onTaskContinue(String url, boolean isFromAction) {
        Logger.debug("DownloadReceiver", "onTaskContinue---url" + url);
        DownloadHelper.downloading = true;
        DownloadHelper.pendingUrl = url;
        DownloadItem item = DownloadBeanManager.getInstance().getDownloadBeanByUrl(url);
        // A missing item still sets the downloading flag and pendingUrl before the views refresh.
        AppBean bean = item != null ? item.getAppBean() : null;
        if (bean != null) {
            bean.setAppInstallState(AppConstants.AppStatus.APP_DOWNLOADING);
            AppManager.checkAllAppStates(context);
        }
        notifyListViews();
    }


    /**
     * 下载错误
     *
     * @param url       下载url
     * @param errorCode 错误代码
     */
    public void onDownloadError(String url, int errorCode) {
        Logger.debug("DownloadReceiver", "downloadreceive----onError----url" + url);
        // Only code 1 is shown to the user, as a storage-full toast; other codes are only logged
        // by dispatchIntent.
        if (errorCode == 1) {
            Toast.makeText(context, "存储空间容量已满", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除下载
     */
    public void onTaskDelete(String url) {
        DownloadItem item = DownloadBeanManager.getInstance().getDownloadBeanByUrl(url);
        if (item != null) {
            item.getAppBean().setAppInstallState(AppConstants.AppStatus.APP_NOT_INSTALLED);
            item.setProgress(0);
            DownloadBeanManager.getInstance().removeDownloadBean(item);
            DownloadBeanManager.getInstance().save();
        }
        // The downloading flag is cleared only when the deleted url is the one last recorded in
        // pendingUrl, so deleting another task leaves the flag as it was.
        if (DownloadHelper.pendingUrl.equals(url)){
            DownloadHelper.downloading = false;
            Logger.debug("isDownLoading", "onTaskDelete方法中被设为false   真实值为" + DownloadHelper.downloading);
        }

        AppManager.checkAllAppStates(context);
        notifyListViews();
        // When silentDelete is set, the success toast is skipped.
        if (!silentDelete) {
            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
        }
    }

    public void onFileExists(String url) {
        // A file already present ends the active download state.
        DownloadHelper.downloading = false;
        DownloadHelper.pendingUrl = "";
        Logger.debug("isDownLoading", "onFileExists方法中被设为false   真实值为" + DownloadHelper.downloading);
        Logger.info("DownloadReceiver", "onFileExists运行了==" + this.hashCode());

        DownloadItem item = DownloadBeanManager.getInstance().getDownloadBeanByUrl(url);
        // A url not yet tracked gets an item built from the registry bean, so the finished file
        // appears among the downloads; an unknown url gets no item, but install is still started.
        if (item == null) {
            AppBean bean = DownloadBeanRegistry.findBeanByUrl(url);
            if (bean != null) {
                item = new DownloadItem(bean);
                DownloadBeanManager.getInstance().addDownloadBean(item);
            }
        }

        if (item != null) {
            item.getAppBean().setAppInstallState(AppConstants.AppStatus.APP_DOWNLOADED_NOT_INSTALL);
            item.setProgress(100);
        }
        DownloadBeanManager.getInstance().save();

        AppManager.installApp(context, url);
        notifyListViews();
    }


    /**
     * 分发 intent
     *
     * @param context
     * @param intent
     */
    private void dispatchIntent(Context context, Intent intent) {
        // Intents with another action return early.
        if (intent == null || !intent.getAction().equals(actionName))
            return;
        // A missing type gives -1, which falls to default and is ignored, as is any unlisted type
        // such as 2.
        int type = intent.getIntExtra("type", -1);
        switch (type) {
            case 0:
                String downUrl = intent.getStringExtra("file_url");
                String downProgress = intent.getStringExtra("progress_progress");
                onTaskProgress(downUrl, downProgress);
                break;
            case 1:
                String completeUrl = intent.getStringExtra("file_url");
                long size = intent.getLongExtra("file_size", 0);
                // Completion and added events need a non-empty url; the other types pass the url
                // on unchecked.
                if (!TextUtils.isEmpty(completeUrl))
                    onTaskCompleted(completeUrl, size);
                break;
            case 3:
                String pauseUrl = intent.getStringExtra("file_url");
                String pauseProgress = intent.getStringExtra("progress_progress");
                onTaskPause(pauseUrl, pauseProgress);
                break;
            case 4:
                String deleteUrl = intent.getStringExtra("file_url");
                onTaskDelete(deleteUrl);
                break;
            case 5:
                String continueUrl = intent.getStringExtra("file_url");
                // The is_waiting extra reaches the handler as its isFromAction argument.
                boolean isWaiting = intent.getBooleanExtra("is_waiting", false);
                onTaskContinue(continueUrl, isWaiting);
                break;

            case 6:
                String addedUrl = intent.getStringExtra("file_url");
                boolean isWaiting2 = intent.getBooleanExtra("is_waiting", false);
                if (!TextUtils.isEmpty(addedUrl))
                    onTaskAdded(addedUrl, isWaiting2);
                break;
            case 99:
                String errorUrl = intent.getStringExtra("file_url");
                // A missing error code defaults to 3, which goes to onDownloadError; code 4 is
                // handled as an existing file.
                int code = intent.getIntExtra("error_code", 3);
                // 4: 文件已存在
                if (code == 4) {
                    onFileExists(errorUrl);
                } else {
                    onDownloadError(errorUrl, code);
                }
                Logger.info("DownloadReceiver", "Types is ERROR CODE is:" + code);
                break;
            default:
                break;
        }
    }
}
