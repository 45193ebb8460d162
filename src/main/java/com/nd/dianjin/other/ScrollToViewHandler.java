/*
 * On any message, scrolls the list so the adapter's expanded item view is brought fully onto the
 * screen when its bottom edge lies below the screen.
 */
package com.nd.dianjin.other;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollToViewHandler extends Handler {

    final OfferListController owner;

    ScrollToViewHandler(OfferListController owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        View view = owner.adapter.getExpandedView();
        if (view != null) {
            // 获得childView在当前屏幕中的位置。
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int y = location[1];
            // 计算出childView相对于listView需要移动的距离
            int bottom = y + view.getHeight() - DisplayUtils
                    .getScreenSize(owner.context)[1];
            if (bottom > 0) {
                // smoothScrollBy exists from API level 8, so older devices jump at once with
                // scrollBy.
                if (Build.VERSION.SDK_INT > 7) {
                    owner.listView.smoothScrollBy(bottom, 500);
                } else {
                    owner.listView.scrollBy(0, bottom);
                }
            }
        }
        super.handleMessage(msg);
    }
}
