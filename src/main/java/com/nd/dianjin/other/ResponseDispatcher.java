/*
 * Parses one response on a worker thread. It reads the header and body text with readResponse,
 * then either parses the body for the callback's gateway or posts the text to the callback's
 * handler.
 */
package com.nd.dianjin.other;

import android.os.Message;

import com.nd.dianjin.other.BusinessProcess.ResponseException;
import com.nd.dianjin.other.NetworkRequester.ErrorType;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResponseDispatcher implements Runnable {

    final BusinessProcess.RequestCallback callback;
    private final InputStream stream;

    ResponseDispatcher(BusinessProcess.RequestCallback callback, InputStream stream) {
        this.callback = callback;
        this.stream = stream;
    }

    @Override
    public void run() {
        ResponseHeader responseHead = new ResponseHeader();
        String responseTxt = BusinessProcess.readResponse(stream, responseHead);
        Logger.i("BusinessProcess", "responseTxt-->" + responseTxt);
        Logger.i("BusinessProcess", "responseHead.getResponErrorCode() =" + responseHead.getResultCode());
        // Only command 2002 with a result code other than 1001 and 2 goes to the gateway. Every
        // other reply is posted as MSG_SUCCESS with arg1 the command, arg2 the result code and obj
        // the body text. For example, command 2001 with result 0 is posted directly, while command
        // 2002 with result 0 is parsed.
        if (2002 == responseHead.getCommand() && responseHead.getResultCode() != 1001
                && responseHead.getResultCode() != 2) {
            // Under command 2002, result 0 is parsed, and any other remaining code, such as 5, is
            // reported as a server error.
            if (responseHead.getResultCode() == 0) {
                Logger.i("BusinessProcess", "另外一条路");
                try {
                    switch (callback.responseType) {
                        case JSONObject:
                            Logger.i("BusinessProcess",
                                    "responseHead.getResponErrorCode() == DianjinConst.ERROR_NONE");
                            JSONObject data = new JSONObject(responseTxt);
                            ((BusinessProcess.JsonObjectGateway) callback.gateway).onJsonObject(data);
                            break;
                        case JSONArray:
                            JSONArray array = new JSONArray(responseTxt);
                            ((BusinessProcess.JsonArrayGateway) callback.gateway).onJsonArray(array);
                            break;
                        case Raw:
                            ((BusinessProcess.RawGateway) callback.gateway).onRaw(stream);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(ErrorType.Server);
                } catch (ResponseException e) {
                    e.printStackTrace();
                    callback.onError(ErrorType.Server);
                }
            } else {
                callback.onError(ErrorType.Server);
            }
        } else {
            Logger.i("BusinessProcess", "sendSuccessMessage这条路");
            Message msg = callback.handler.obtainMessage();
            msg.what = BusinessProcess.MSG_SUCCESS;
            msg.arg1 = responseHead.getCommand();
            msg.arg2 = responseHead.getResultCode();
            msg.obj = responseTxt;
            BusinessProcess.sendMessage(callback.handler, msg);
        }
    }

}
