/*
 * Runnable that reports a failed binary file installation through Firewall.alert, with the
 * exception's string form added to the message.
 */
package com.dortazo;

import android.app.Activity;

/**
 * 安装二进制文件失败时显示错误信息
 *
 */
final class BinaryInstallErrorTask implements Runnable {

    final Activity activity;
    final Exception error;

    BinaryInstallErrorTask(Activity activity, Exception error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        Firewall.alert(activity, "Error installing binary files: " + error);
    }

}
