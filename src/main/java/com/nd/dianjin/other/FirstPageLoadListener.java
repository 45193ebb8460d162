/*
 * Handles the web-service reply for the first page of one offer-list tab, whose index is fixed at
 * construction. It first ends the refresh state. On result 0 it stores the tab's total record
 * count in DownloadBeanRegistry.totalCounts, pushes the total and loaded counts to the list view
 * and adapter, and enables load-more while fewer items are loaded than the total. Result -1 shows
 * a network toast, and any other code shows that code.
 */
package com.nd.dianjin.other;

import android.widget.Toast;

import com.nd.dianjin.webservice.WebServiceListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 第一页listener
 */
class FirstPageLoadListener extends WebServiceListener {

    final OfferListController owner;

    private final int pageIndex;

    FirstPageLoadListener(OfferListController owner, int pageIndex) {
        this.owner = owner;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResponse(int result, Object response) {
        // The response must be an Integer record count.
        handleLoadResult(result, (Integer) response);
    }

    public void handleLoadResult(int result, Integer recordCount) {
        // 下拉刷新完成
        owner.finishLoad();

        if (result == 0) {
            // Pull refresh and the refresh-time label are set up only when nothing has been loaded
            // yet.
            if (owner.loadedCount == 0) {
                owner.listView.setPullRefreshEnable(true);
                Date date = new Date();
                SimpleDateFormat f = new SimpleDateFormat("上次刷新：HH:mm:ss");
                owner.listView.setRefreshTime(f.format(date));
            }
            DownloadBeanRegistry.totalCounts.put(pageIndex, recordCount);
            int totalCount = DownloadBeanRegistry.totalCounts.get(pageIndex);
            // For example, a total of 30 with 30 loaded turns load-more off, while 20 loaded keeps
            // it on.
            owner.listView.setTotalItemCount(totalCount);
            owner.loadedCount = owner.getTotalCount(pageIndex);
            owner.adapter.setCount(owner.loadedCount);
            owner.listView.setCurrentItemCount(owner.loadedCount);

            // 设置是否打开自动加载更多
            if (owner.loadedCount == totalCount)
                owner.listView.setPullLoadEnable(false);
            else
                owner.listView.setPullLoadEnable(true);
            owner.adapter.notifyDataSetChanged();

        } else if (result == -1) {
            Toast.makeText(owner.context, "网络可能有问题,请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner.context, "其它错误,错误码为" + result, Toast.LENGTH_SHORT).show();
        }
    }
}
