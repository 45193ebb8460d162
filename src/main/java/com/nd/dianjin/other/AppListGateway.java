/*
 * Connects the JSON layer to the request object: once a response has been parsed into a
 * JSONObject, this gateway passes it, with the UI handler given at construction, to the request's
 * own handleResponse.
 */
package com.nd.dianjin.other;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用程序列表请求的网关接口
 */
class AppListGateway extends BusinessProcess.JsonObjectGateway {

	private final ServiceRequest request;
	private final Handler handler;

	AppListGateway(BusinessProcess.Notifier notifier,
                   BusinessProcess.TaskCallback callback, ServiceRequest serviceRequest, Handler handler) {
		super(notifier, callback);
		this.request = serviceRequest;
		this.handler = handler;
	}

	@Override
	public void onJsonObject(JSONObject jsonObject)
			throws BusinessProcess.ResponseException, JSONException {
		Logger.i("RequestAppListGateway", "parseComplexData执行了");
		request.handleResponse(jsonObject, handler);
	}
}
