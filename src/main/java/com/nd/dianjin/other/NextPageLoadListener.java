/*
 * Handles the web-service reply for a further page of the offer list. It follows the first-page
 * handling for counts, adapter size and the load-more switch, but skips the pull-refresh and
 * time-label setup. It also keys the stored total by the controller's tabIndex as read when the
 * reply arrives, not by a fixed index.
 */
package com.nd.dianjin.other;

import android.widget.Toast;

import com.nd.dianjin.webservice.WebServiceListener;

/**
 * 下一页listener
 */
class NextPageLoadListener extends WebServiceListener {

    final OfferListController owner;

    NextPageLoadListener(OfferListController owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(int result, Object response) {
        handleNextResult(result, (Integer) response);
    }

    public void handleNextResult(int result, Integer recordCount) {
        // 下拉加载完成
        owner.finishLoad();

        if (result == 0) {
            // Uses tabIndex at reply time, so a tab switch made before the reply arrives stores
            // the count under the newly selected tab.
            DownloadBeanRegistry.totalCounts.put(owner.tabIndex, recordCount);
            int totalCount = DownloadBeanRegistry.totalCounts.get(owner.tabIndex);
            owner.listView.setTotalItemCount(totalCount);
            owner.loadedCount = owner.getTotalCount(owner.tabIndex);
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
