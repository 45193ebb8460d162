/*
 * Sends any ServiceRequest through a new BusinessProcess with debug and verbose off. It routes the
 * UI handler into the progress, error and response paths, so an AppListGateway hands the parsed
 * reply to the request's handleResponse.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用程序启动
 * 
 */
public class OfferWallLauncher {
	/**
	 * 请求应用列表
	 */
	public static void send(final Context context,
			final ServiceRequest serviceRequest, final Handler uiHandler) {
		Map<String, String> params = new HashMap<String, String>();
		BusinessProcess businessProcess = new BusinessProcess(false, false,
				"OfferWall", context, uiHandler);
		businessProcess.send(
				params,
				new AppListGateway(new BusinessProcess.ProgressNotifier(
						uiHandler), new BusinessProcess.ErrorCallback(uiHandler),
						serviceRequest, uiHandler), serviceRequest);
	}
}
