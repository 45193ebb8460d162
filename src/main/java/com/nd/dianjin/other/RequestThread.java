/*
 * Runs one request on its own thread: it opens a session unless the request is itself a
 * SessionIdRequest, then posts the encoded request. It reports to the handler in one message whose
 * arg1 is 0 with the response stream, 300 for a discarded AppListRequest reply, or 1 with
 * ErrorType.Network. This thread does not close the stream on success.
 */
package com.nd.dianjin.other;

import android.os.Handler;
import android.os.Message;

import com.nd.dianjin.other.NetworkRequester.ErrorType;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class RequestThread extends Thread {

    private final ServiceRequest request;
    private final String url;
    private final Handler handler;

    RequestThread(ServiceRequest request, String url, Handler handler) {
        this.request = request;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        try {
            // 先建立会话（只建立一次）
            if (!(request instanceof SessionIdRequest)) {
                // An exception from opening the session is caught below and reported as a network
                // error.
                RequestHelper.openSession(request.context, url);
            }
            HttpURLConnection conn = post(url, request);
            Logger.i("res","conn.getResponseCode()-->"+conn.getResponseCode());
            // Any status other than 200 is reported as a network error.
            if (conn.getResponseCode() == 200) {
                InputStream responseData = conn.getInputStream();
                msg.arg1 = 0;
                msg.obj = responseData;
                // An AppListRequest already marked loaded has its reply closed, and arg1 300 makes
                // ResultHandler call onCancel.
                if (request instanceof AppListRequest) {
                    if (((AppListRequest) request).isLoaded()) {
                        responseData.close();
                        msg.arg1 = 300;
                    }
                }
            } else {
                msg.arg1 = 1;
                msg.obj = ErrorType.Network;
            }
        } catch (IOException e) {
            e.printStackTrace();
            msg.arg1 = 1;
            msg.obj = ErrorType.Network;
        } catch (Exception e) {
            e.printStackTrace();
            msg.arg1 = 1;
            msg.obj = ErrorType.Network;
        }
        handler.sendMessage(msg);
    }

    /**
     * 建立连接，写入请求头和包体
     */
    static HttpURLConnection post(String url, ServiceRequest request) throws Exception {
        // 建立连接
        byte bytes[] = request.encodeBody();
        // The body is encoded before the connection opens, so an encoding failure opens no
        // connection.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        // 将请求头写入
        DataOutputStream output = new DataOutputStream(conn.getOutputStream());
        // Header fields go out in a fixed order: encoding, status byte, command, body length,
        // session id and reserved bytes, followed by the body; the length written is that of the
        // encoded body.
        output.write(ByteUtils.toBytes(request.getEncoding()));
        output.writeByte(request.getStatus());
        output.write(ByteUtils.toBytes(request.getCommand()));
        Logger.i("length", "length--->" + bytes.length);
        Logger.i("length", "body--->" + bytes.toString());
        output.write(ByteUtils.toBytes(bytes.length));// 数据包的长度
        output.write(SessionIdRequest.getSessionId());// SessionId
        output.write(request.getReserved());
        output.write(bytes);// 包体
        Logger.i("outputStream", "serviceRequest.getVersion()="+request.getEncoding());
        Logger.i("outputStream", "serviceRequest.getEncryptionMethod()="+request.getStatus());
        Logger.i("outputStream", "ServiceRequest.getSessionId()="+SessionIdRequest.getSessionId());
        Logger.i("outputStream", "serviceRequest.getReserve()="+request.getReserved());
        output.close();
        Logger.i("outputStream", "serviceRequest.getAct()="+request.getCommand());
        return conn;
    }
}
