/*
 * Handles the cancel button of the repeat-download warning by cancelling the dialog, so no
 * download starts.
 */
package com.nd.dianjin.other;

import android.content.DialogInterface;

/**
 *
 * 用途：重复下载时点击取消的点击事件处理
 *
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final OfferAppAdapter adapter;
    CancelClickListener(OfferAppAdapter offerAppAdapter) {
        this.adapter=offerAppAdapter;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
