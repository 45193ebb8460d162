package com.nd.dianjin.other;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报广告应用安装完成，应用编号由 setRequestType 设置
 */
public class ReportInstallCompleteRequest extends ServiceRequest {

	public ReportInstallCompleteRequest(Context context) {
		super(context);

		setCommand((short) 2007);
		setStatus((byte) 2);
	}

	@Override
	public byte[] encodeBody() throws Exception {
		return Base64Encoder.encode(DesEncryptor.encrypt(buildBody(buildDeviceJson()))).getBytes();
	}

	private byte[] buildBody(JSONObject json) {
		byte[] body = null;
		try {
			json.put("app_id", requestType);
			body = json.toString().getBytes();
		} catch (JSONException e) {
			Logger.e("ReportInstallCompleteRequest", e.toString());
		}
		return body;
	}
}
