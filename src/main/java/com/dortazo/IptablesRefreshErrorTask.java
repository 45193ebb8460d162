/*
 * Runnable that reports a failed iptables refresh through Firewall.alert, with the exception's
 * string form added to the message.
 */
package com.dortazo;

import android.app.Activity;

/**
 * 刷新iptables规则失败时显示错误信息
 *
 */
final class IptablesRefreshErrorTask implements Runnable {

    final Activity activity;
    final Exception error;

    IptablesRefreshErrorTask(Activity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        Firewall.alert(activity, "error refreshing iptables: " + error);

    }

}
