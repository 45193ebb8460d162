/*
 * Handles the confirm button of the repeat-download warning by running the adapter's downloadApp
 * for the stored bean, which acts according to its state, and then cancelling the dialog.
 */
package com.nd.dianjin.other;

import android.content.DialogInterface;

/**
 *
 * 用途：分装确定重复下载的点击事件
 *
 */
class RepeatInstallConfirmListener implements DialogInterface.OnClickListener{
    final OfferAppAdapter adapter;
    private final AppBean appBean;
    RepeatInstallConfirmListener(OfferAppAdapter offerAppAdapter,AppBean appBean)
    {
        this.adapter=offerAppAdapter;
        this.appBean=appBean;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.info("==showRepeatInstallWarning=", "downloadApp");
        adapter.downloadApp(appBean);
        dialog.cancel();
    }
}
