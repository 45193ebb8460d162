/*
 * Keeps the persisted list of download items as a process-wide singleton. getInstance restores the
 * whole object from AppConstants.favoriteFilePath on first use and falls back to an empty manager
 * when nothing is loaded. save writes the whole object back to that path, so in-memory changes
 * reach the file only through save. Callers look items up by download url or package name, and
 * split the list by the bean's sort value.
 */
package com.nd.dianjin.other;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadBeanManager implements Serializable {
    private static final long serialVersionUID = -4202798650605491231L;

    private String TAG = "DownloadListBean";

    private static DownloadBeanManager instance;

    private List<DownloadItem> mDownloadList = new ArrayList<DownloadItem>();

    private DownloadBeanManager() {
    }

    public List<DownloadItem> getDownloadList() {
        return mDownloadList;
    }

    public void setDownloadList(List<DownloadItem> downloadList) {
        mDownloadList = downloadList;
    }

    /**
     * 获取应用列表
     */
    public List<DownloadItem> getApplicationList() {
        // Builds a new list on each call. Sort 0 lands here and sort 1 lands in getGameList, so
        // any other value appears in neither.
        List<DownloadItem> dItemList = new ArrayList<DownloadItem>();
        for (DownloadItem bean : mDownloadList) {
            if (bean.getAppBean().getSort() == 0) {
                Logger.debug("getApplicationList", "bean name=" + bean.getAppBean().getName());
                dItemList.add(bean);
            }
        }
        return dItemList;
    }

    /**
     * 获取游戏列表
     */
    public List<DownloadItem> getGameList() {
        List<DownloadItem> dItemList = new ArrayList<DownloadItem>();
        for (DownloadItem bean : mDownloadList) {
            if (bean.getAppBean().getSort() == 1) {
                dItemList.add(bean);
            }
        }
        return dItemList;
    }

    /**
     * 获取实例，首次从文件还原
     */
    public static synchronized DownloadBeanManager getInstance() {
        // The restore runs only while instance is null, so after the first successful load the
        // file is not read again.
        if (instance == null) {
            // 数据还原.
            instance = (DownloadBeanManager) FileObjectStore
                    .loadObject(AppConstants.favoriteFilePath);
            if (instance != null) {
                for (DownloadItem downloadItem : instance.getDownloadList()) {
                    Logger.debug("downloadlist", "url--->" + downloadItem.getDownloadUrl() + "---progress--->" + downloadItem.getProgress());
                }
            }
        }
        // Reached when loadObject returned null, which gives a manager with an empty list.
        if (instance == null) {
            instance = new DownloadBeanManager();
        }
        return instance;
    }

    /**
     * 保存到文件
     */
    public void save() {
        FileObjectStore.saveObject(AppConstants.favoriteFilePath, this);
    }

    /**
     * 移除下载项
     */
    public void removeDownloadBean(DownloadItem downloadItem) {
        // List.remove drops only the first occurrence of the item.
        if (downloadItem != null) {
            mDownloadList.remove(downloadItem);
        }
    }

    /**
     * 根据url移除下载bean
     */
    public void removeDownloadBean(String url) {
        // Matches against the AppBean's url, not the item's own stored url; the two differ only
        // after setDownloadUrl has been called. A null or empty url is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadItem temp = null;
        for (DownloadItem downloadItem : mDownloadList) {
            if (url.equals(downloadItem.getAppBean().getDownloadUrl())) {
                temp = downloadItem;
                break;
            }
        }
        if (temp != null) {
            mDownloadList.remove(temp);
        }
    }

    /**
     * 通过url获取bean
     */
    public DownloadItem getDownloadBeanByUrl(String downLoadUrl) {
        // Compares the item's own url and returns the first match, or null when none matches; null
        // entries are skipped.
        for (DownloadItem downloadItem : mDownloadList) {
            if (downloadItem != null) {
                if (downloadItem.getDownloadUrl().equals(downLoadUrl)) {
                    return downloadItem;
                }
            }
        }
        return null;
    }

    /**
     * 增加下载bean
     */
    public void addDownloadBean(DownloadItem item) {
        // Replaces rather than duplicates: an item with the same url is removed and the new one
        // appended. For example, [A(u1), B(u2)] plus C(u1) becomes [B, C].
        DownloadItem temp = getDownloadBeanByUrl(item.getDownloadUrl());
        if (item != null && temp != null) {
            removeDownloadBean(temp);
        }
        mDownloadList.add(item);
    }

    public DownloadItem getDownloadBeanByPackageName(String packageName) {
        // Returns the first item whose AppBean package name equals the argument, or null.
        Iterator<DownloadItem> bit = mDownloadList.iterator();
        while (bit.hasNext()) {
            DownloadItem res = bit.next();
            Logger.debug("getDownloadBeanByPackageName", "getDownloadBeanByPackageName=" + packageName + "---bean---package=" + res.getAppBean().getPackageName());
            if (res.getAppBean().getPackageName().equals(packageName)) {
                Logger.debug("getDownloadBeanByPackageName", res.getAppBean().getName());
                return res;
            }
        }
        Logger.debug("getDownloadBeanByPackageName", "getDownloadBeanByPackageName返回空");
        return null;
    }

}
