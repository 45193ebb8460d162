/*
 * Receives RequestThread's result message on the main looper and maps arg1 to the callback: 0
 * calls onSuccess with the stream, 300 calls onCancel, and any other value calls onError with the
 * ErrorType held in obj.
 */
package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.dianjin.other.NetworkRequester.Callback;
import com.nd.dianjin.other.NetworkRequester.ErrorType;

import java.io.InputStream;

class ResultHandler extends Handler {

    final NetworkRequester requester;
    private final NetworkRequester.Callback callback;

    ResultHandler(NetworkRequester requester, NetworkRequester.Callback callback) {
        super(Looper.getMainLooper());
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 0) {
            callback.onSuccess((InputStream) msg.obj);
        } else if (msg.arg1 == 300) {
            Logger.i("11111", "asynchronous里面的cancel");
            callback.onCancel();
        } else {
            callback.onError((ErrorType) msg.obj);
        }
    }

}
