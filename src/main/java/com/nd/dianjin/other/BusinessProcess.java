/*
 * Holds the shared request pipeline. send wraps the gateway and UI handler in a RequestCallback
 * and hands the request to a NetworkRequester. On success a ResponseDispatcher thread calls
 * readResponse to split off the binary header and read the body text, then routes the result to
 * the gateway or straight to the UI handler. Gateways hold a Notifier and a TaskCallback, whose
 * handler versions post MSG_PROGRESS or MSG_ERROR. The debug and verbose flags and the context are
 * static, so each new instance overwrites them for all.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nd.dianjin.other.NetworkRequester.Callback;
import com.nd.dianjin.other.NetworkRequester.ErrorType;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现业务流程的过程，获取所应该有的数据
 */
public class BusinessProcess {
    /**
     * 错误行为标志，0为成功，!0为失败
     */
    public static int MSG_SUCCESS = 0;
    /**
     * 错误行为标志，0为成功，!0为失败
     */
    public static int MSG_PROGRESS = 1;
    /**
     * 错误行为标志，0为成功，!0为失败
     */
    public static int MSG_ERROR = 2;

    /**
     * The constructor assigns this and reads it only to decide whether a context is required.
     */
    private static boolean debug;
    /**
     * 是否显示报错信息
     */
    private static boolean verbose;

    /**
     * 上下文对象
     */
    private static Context context = null;

    /**
     * 更新UI的Handler
     */
    private Handler uiHandler = null;

    /**
     * cancelled is private and has no setter, so isCancelled returns false for every instance.
     */
    public static abstract class TaskCallback {
        private boolean cancelled = false;

        public boolean isCancelled() {
            return cancelled;
        }

        public abstract void onError();
    }

    public static class ProgressNotifier implements Notifier {
        Handler handler;

        public ProgressNotifier(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onProgress() {
            sendProgress(handler);
        }
    }

    public static class ErrorCallback extends TaskCallback {
        Handler handler;

        public ErrorCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onError() {
            sendError(handler);
        }
    }

    public enum ResponseType {
        JSONObject, JSONArray, Raw
    }

    public static class ResponseException extends Exception {
    }

    /**
     * Progress and error reporting go to the notifier and callback. isCancelled accepts a null
     * callback, but notifyProgress and onError would throw, so the array and raw gateways, built
     * with nulls, must not call them.
     */
    public static abstract class Gateway {
        private Notifier notifier;
        private TaskCallback callback;

        Gateway(Notifier notifier, TaskCallback callback) {
            this.notifier = notifier;
            this.callback = callback;
        }

        public void notifyProgress() {
            notifier.onProgress();
        }

        public void onError() {
            callback.onError();
        }

        public boolean isCancelled() {
            return callback != null ? callback.isCancelled() : false;
        }
    }

    public static abstract class JsonObjectGateway extends Gateway {
        public JsonObjectGateway(Notifier notifier, TaskCallback callback) {
            super(notifier, callback);
        }

        public abstract void onJsonObject(JSONObject jsonObject) throws ResponseException,
                JSONException;

    }

    public static abstract class JsonArrayGateway extends Gateway {
        protected JsonArrayGateway() {
            super(null, null);
        }

        public abstract void onJsonArray(JSONArray jsonArray) throws ResponseException, JSONException;
    }

    public static abstract class RawGateway extends Gateway {
        protected RawGateway() {
            super(null, null);
        }

        public abstract void onRaw(InputStream rawData);
    }

    public interface Notifier {
        void onProgress();
    }

    /**
     * 解析网络请求的返回包
     * 
     * @param inputstream
     *            网络返回的Stream
     * @param responseHead
     *            网络返回的包头
     * @return 除包头之外的对象的String
     */
    public static String readResponse(InputStream inputstream, ResponseHeader responseHead) {

        // A null stream returns null and leaves responseHead unset.
        if (inputstream == null) {
            return null;
        }
        String responseTxt = null;
        DataInputStream input = new DataInputStream(inputstream);

        try {
            // The header is read in this order: a 1-byte type, a 2-byte command, a 4-byte result
            // code and a 4-byte body length, big-endian as DataInputStream reads them; 21 bytes
            // are then skipped. A read failure is only printed, and the header keeps whatever
            // fields were already set.
            responseHead.setType(input.readByte());
            responseHead.setCommand(input.readShort());
            responseHead.setResultCode(input.readInt());
            responseHead.setLength(input.readInt());
            input.skipBytes(21);
            Logger.i("BusinessProcess", "response act-->" + responseHead.getCommand());
            Logger.i("BusinessProcess", "response encryption-->" + responseHead.getType());
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }

        // Zero length means no body, so the result code as text becomes the response; for example,
        // result code 0 gives "0".
        if (responseHead.getLength() == 0) {
            responseTxt = String.valueOf(responseHead.getResultCode());
        } else {
            // 字符转换流
            BufferedReader reader = null;
            // Type 1 is read through a gzip stream; any other type is read as plain text in the
            // platform default charset.
            if (responseHead.getType() == 1) {
                GZIPInputStream gzipStream = null;
                try {
                    gzipStream = new GZIPInputStream(inputstream);
                } catch (IOException e) {
                    Logger.e("BusinessProcess", "read GZIPInputStream error");
                }
                if (gzipStream == null) {
                    // Returns this message text in place of a body, and the stream is not closed
                    // on this path.
                    return "read GZIPInputStream  error";
                } else {
                    reader = new BufferedReader(new InputStreamReader(gzipStream));
                }
            } else {
                reader = new BufferedReader(new InputStreamReader(inputstream));
            }
            StringBuilder builder = new StringBuilder();
            String line = null;
            try {
                // Each line gets a trailing newline, and the header's length does not bound how
                // much is read.
                while ((line = reader.readLine()) != null) {
                    builder.append(line + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            responseTxt = builder.toString();
        }
        return responseTxt;
    }

    /**
     * Validates settings: debug or verbose requires a context, and verbose also requires a sign
     * and a UI handler; otherwise a RuntimeException is thrown. The static flags are assigned
     * before these checks, so a failed construction still changes them.
     */
    public BusinessProcess(boolean debug, boolean verbose, String sign, Context context,
            Handler uiHandler) {
        BusinessProcess.debug = debug;
        BusinessProcess.verbose = verbose;
        if ((BusinessProcess.debug || BusinessProcess.verbose) && context == null) {
            throw new RuntimeException("有错误, 上下文不能为空"
                    + "必须定义上下文来显示错误信息或者进度提示");
        }
        BusinessProcess.context = context;
        if (BusinessProcess.verbose) {
            if (sign == null) {
                throw new RuntimeException("有错误，必须定义错误信息标题");
            }
            if (uiHandler == null) {
                throw new RuntimeException("有错误，必须定义uiHandler来显示错误信息");
            }
        }
        this.uiHandler = uiHandler;
    }

    private static void sendProgress(Handler uiHandler) {
        Message msg = Message.obtain();
        msg.what = MSG_PROGRESS;
        // arg1 500 marks a progress message, and sendError uses -1.
        msg.arg1 = 500;
        uiHandler.sendMessage(msg);
    }

    private static void sendError(Handler uiHandler) {
        Message msg = Message.obtain();
        msg.what = MSG_ERROR;
        msg.arg1 = -1;
        uiHandler.sendMessage(msg);
    }

    /**
     * 传出信息件
     */
    public static void sendMessage(Handler uiHandler, Message msg) {
        uiHandler.sendMessage(msg);
    }

    private boolean send(String url, Map<String, String> params, ResponseType responseType,
            Gateway gateway, ServiceRequest request) {
        NetworkRequester requester = null;

        // Without a context, the requester skips its connectivity check.
        if (context != null) {
            requester = new NetworkRequester(context);
        } else {
            requester = new NetworkRequester();
        }

        return requester.startRequest(url,
                new RequestCallback(responseType, gateway, uiHandler), request);
    }

    private boolean send(String url, Map<String, String> params,
            JsonObjectGateway jsonObjectGateway, ServiceRequest request) {
        return send(url, params, ResponseType.JSONObject, jsonObjectGateway, request);
    }

    public boolean send(Map<String, String> params, JsonObjectGateway jsonObjectGateway,
            ServiceRequest request) {
        // 服务器地址可由系统属性 dianjin.server.url 设置
        return send(System.getProperty("dianjin.server.url", "http://api.example/index.php/server2"),
                params, jsonObjectGateway, request);
    }

    /**
     * ResultHandler calls these methods on the main looper, so onSuccess moves reading and parsing
     * of the response onto a new thread.
     */
    public class RequestCallback implements Callback {
        ResponseType responseType;
        Gateway gateway;
        Handler handler;

        RequestCallback(ResponseType responseType, Gateway gateway, Handler handler) {
            this.gateway = gateway;
            this.responseType = responseType;
            this.handler = handler;
        }

        private void startParsing(InputStream responseData) {
            new Thread(new ResponseDispatcher(this, responseData)).start();
        }

        @Override
        public void onSuccess(InputStream responseData) {
            startParsing(responseData);
        }

        @Override
        public void onError(ErrorType errorType) {
            if (!gateway.isCancelled()) {
                Logger.i("mShowErrors", "mShowErrors运行");
                gateway.notifyProgress();
            }
        }

        @Override
        public void onCancel() {
            Logger.i("11111", "businessprocess里面的cancel");
            // The cancel that a discarded AppListRequest reply produces goes to the gateway's
            // error callback, which for ErrorCallback posts MSG_ERROR.
            gateway.onError();
        }
    }
}
