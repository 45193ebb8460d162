/*
 * Holds shared static lists of AppBean objects and a small table of counts keyed by index.
 * findBeanByUrl searches downloadBeans, then waitingBeans, then beanList, and moves to the next
 * list only when nothing was found.
 */
package com.nd.dianjin.other;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DownloadBeanRegistry {

    public static List<AppBean> beanList = new ArrayList<AppBean>();
    public static List<AppBean> downloadBeans = new ArrayList<AppBean>();
    public static List<AppBean> waitingBeans = new ArrayList<AppBean>();
    public static SparseIntArray totalCounts = new SparseIntArray();
    private static AppBean currentBean;

    static {
        totalCounts.put(0, AppConstants.firstIndex);
        totalCounts.put(2, AppConstants.secondIndex);
        totalCounts.put(1, AppConstants.thirdIndex);
    }

    /**
     * 依次在三个列表中按url查找
     */
    public static AppBean findBeanByUrl(String url) {
        AppBean ab = null;
        // There is no break, so within one list the last matching bean wins; matches at positions
        // 1 and 4 return the one at 4. The method returns null when no list matches.
        for (AppBean appBean : downloadBeans) {
            if (appBean.getDownloadUrl().equals(url)) {
                ab = appBean;
            }
        }
        if (ab == null) {
            for (AppBean appBean : waitingBeans) {
                if (appBean.getDownloadUrl().equals(url)) {
                    ab = appBean;
                }
            }
        }
        if (ab == null) {
            for (AppBean appBean : beanList) {
                if (appBean.getDownloadUrl().equals(url)) {
                    ab = appBean;
                }
            }
        }
        return ab;
    }

    public static void setCurrentBean(AppBean cb) {
        currentBean = cb;
    }

}
