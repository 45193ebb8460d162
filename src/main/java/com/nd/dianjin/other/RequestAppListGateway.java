package com.nd.dianjin.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.dianjin.webservice.WebServiceListener;

/**
 * 应用列表请求的入口：组装 AppListRequest(2002)，经 OfferWallLauncher 发送，
 * 在UI线程回调 listener：0 成功(返回服务器的记录总数)，-1 网络错误
 */
public class RequestAppListGateway {

	/**
	 * 应用(1)、游戏(2)列表最近一次请求的结果，刷新前置为-1
	 */
	public static int appListStatus = -1;
	public static int gameListStatus = -1;

	/**
	 * 请求一页应用列表
	 * @param start 起始位置
	 * @param len 每页数量
	 * @param listType 1:应用 2:游戏 0:全部
	 */
	public static void requestAppList(Context context, int start, int len, int listType,
			WebServiceListener listener) {
		send(context, start, len, listType, false, listener);
	}

	/**
	 * 刷新应用列表(从头重新请求)
	 */
	public static void refreshAppList(Context context, int len, int listType,
			WebServiceListener listener) {
		send(context, 0, len, listType, true, listener);
	}

	private static void send(Context context, int start, int len, int listType, boolean refresh,
			WebServiceListener listener) {
		AppListRequest request = new AppListRequest(context);
		request.setCommand((short) 2002);
		request.setStatus((byte) 2);
		request.setStart(start);
		request.setLength(len);
		request.setListType(listType);
		request.setRefresh(refresh);
		OfferWallLauncher.send(context, request, new ListResponseHandler(listType, listener));
	}

	private static void setStatus(int listType, int status) {
		if (listType == 1) {
			appListStatus = status;
		} else if (listType == 2) {
			gameListStatus = status;
		}
	}

	/**
	 * 把 BusinessProcess 的消息转成 listener 的回调
	 */
	private static class ListResponseHandler extends Handler {
		private final int listType;
		private final WebServiceListener listener;

		ListResponseHandler(int listType, WebServiceListener listener) {
			super(Looper.getMainLooper());
			this.listType = listType;
			this.listener = listener;
		}

		@Override
		public void handleMessage(Message msg) {
			int code;
			Object data = null;
			if (msg.what == BusinessProcess.MSG_SUCCESS && msg.arg2 == 0) {
				code = 0;
				data = msg.obj;
			} else if (msg.what == BusinessProcess.MSG_SUCCESS) {
				code = msg.arg2;
			} else {
				code = -1;
			}
			Logger.i("RequestAppListGateway", "listType=" + listType + " code=" + code);
			setStatus(listType, code);
			listener.onResponse(code, data);
		}
	}
}
