/*
 * Builds the body of a request for one app's details: the base request's device JSON gets an
 * app_id field, then it is serialized, DES-encrypted and Base64-encoded, and the bytes of that
 * text are what gets posted.
 */
package com.nd.dianjin.other;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDetailRequest extends ServiceRequest {
	private int appId;
	private String tag = "GetAppDetailRequest";

	public AppDetailRequest(Context context) {
		super(context);
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	@Override
	public byte[] encodeBody() throws Exception {
		return Base64Encoder.encode(
				DesEncryptor.encrypt(buildBody(buildDeviceJson()))).getBytes();
	}

	private byte[] buildBody(JSONObject jsonObject) {
		byte[] body = null;
		try {
			jsonObject.put("app_id", getAppId());

			body = jsonObject.toString().getBytes();
		} catch (JSONException e) {
			Logger.e(tag, e.toString());
		}
		return body;
	}

}
