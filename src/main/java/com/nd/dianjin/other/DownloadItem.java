/*
 * Serializable pairing of an AppBean with a download url; progress reads and writes go straight
 * through to the bean.
 */
package com.nd.dianjin.other;

import java.io.Serializable;

public class DownloadItem implements Serializable {
    private static final long serialVersionUID = 8237834787823478234L;
    private String mDownloadUrl;
    private AppBean mAppBean;

    public AppBean getAppBean() {
        return mAppBean;
    }

    public void setAppBean(AppBean appBean) {
        mAppBean = appBean;
    }

    public DownloadItem(AppBean appBean) {
        mAppBean = appBean;
        // The url is copied once, so setDownloadUrl later changes only this copy. A null bean
        // throws NullPointerException here.
        mDownloadUrl = appBean.getDownloadUrl();
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public int getProgress() {
        return mAppBean.getProgress();
    }

    public void setProgress(int progress) {
        mAppBean.setProgress(progress);
    }
}
