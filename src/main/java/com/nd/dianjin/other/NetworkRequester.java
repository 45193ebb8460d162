/*
 * Runs a request on a background RequestThread after an optional connectivity check. The thread's
 * result returns through a ResultHandler on the main looper, which invokes the given Callback.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.io.InputStream;

public class NetworkRequester {
    public enum ErrorType {
        Network, Server, Timeout
    }

    /**
     * 数据请求回调
     */
    public interface Callback {
        void onSuccess(InputStream stream);

        void onCancel();

        void onError(ErrorType errorType);
    }

    private ConnectivityManager connectivityManager;

    public NetworkRequester(Context context) {
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public NetworkRequester() {
        this.connectivityManager = null;
    }

    /**
     * When a connectivity manager exists but no active network is available, this reports
     * ErrorType.Network at once and returns false. Otherwise it starts the thread and returns
     * true, meaning only that the request started, not that it succeeded. Without a manager the
     * check is skipped.
     */
    public boolean startRequest(String url, Callback callback, ServiceRequest request) {
        // 判断有无网络
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                startRequest(request, url, new ResultHandler(this, callback));
            } else {
                callback.onError(ErrorType.Network);
                return false;
            }
        } else {
            startRequest(request, url, new ResultHandler(this, callback));
        }
        return true;
    }

    private static void startRequest(ServiceRequest serviceRequest, String url, Handler handler) {
        new RequestThread(serviceRequest, url, handler).start();
    }
}
