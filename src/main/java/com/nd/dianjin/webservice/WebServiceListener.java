package com.nd.dianjin.webservice;

/**
 * 服务请求的回调：code 为 0 表示成功，data 为返回的数据。
 */
public abstract class WebServiceListener<T> {

	public WebServiceListener() {
	}

	public abstract void onResponse(int code, T data);
}
