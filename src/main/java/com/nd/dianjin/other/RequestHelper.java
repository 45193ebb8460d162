package com.nd.dianjin.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.dianjin.webservice.WebServiceListener;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * 发送请求，并在UI线程把结果交给监听器：
 * 余额(2005)为 Float，上报/奖励/扣款(2003, 2004, 2006, 2007)为 Integer，其余为返回的文本。
 * 返回码为服务器的返回码，网络错误为 -1。
 */
public class RequestHelper {
	/**
	 * 已建立会话的服务器地址
	 */
	private static String sessionUrl;

	@SuppressWarnings("rawtypes")
	public void send(Context context, ServiceRequest request, WebServiceListener listener) {
		OfferWallLauncher.send(context, request, new ResponseHandler(request.getCommand(), listener));
	}

	/**
	 * 建立会话（2001）：每个服务器地址只建立一次，之后的请求沿用 sessionId。在请求线程中调用。
	 */
	static synchronized void openSession(Context context, String url) throws Exception {
		if (url.equals(sessionUrl)) {
			return;
		}
		SessionIdRequest request = new SessionIdRequest(context);
		HttpURLConnection conn = RequestThread.post(url, request);
		if (conn.getResponseCode() != 200) {
			throw new IOException("session: http " + conn.getResponseCode());
		}
		ResponseHeader header = new ResponseHeader();
		String text = BusinessProcess.readResponse(conn.getInputStream(), header);
		if (header.getResultCode() != 0) {
			throw new IOException("session refused: " + header.getResultCode());
		}
		ServiceRequest.setSessionId(new JSONObject(text).getString("session_id").getBytes());
		sessionUrl = url;
	}

	private static class ResponseHandler extends Handler {
		private final short command;
		@SuppressWarnings("rawtypes")
		private final WebServiceListener listener;

		@SuppressWarnings("rawtypes")
		ResponseHandler(short command, WebServiceListener listener) {
			super(Looper.getMainLooper());
			this.command = command;
			this.listener = listener;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what == BusinessProcess.MSG_SUCCESS ? msg.arg2 : -1;
			Object data = msg.what == BusinessProcess.MSG_SUCCESS ? msg.obj : null;
			switch (command) {
			case 2005:
				float balance = 0f;
				if (code == 0) {
					try {
						balance = (float) new JSONObject((String) data).getDouble("balance");
					} catch (Exception e) {
						Logger.e("RequestHelper", "balance: " + e);
						code = -1;
					}
				}
				data = Float.valueOf(balance);
				break;
			case 2003:
			case 2004:
			case 2006:
			case 2007:
				data = Integer.valueOf(code);
				break;
			}
			Logger.d("RequestHelper", "command " + command + " code " + code);
			if (listener != null) {
				listener.onResponse(code, data);
			}
		}
	}
}
