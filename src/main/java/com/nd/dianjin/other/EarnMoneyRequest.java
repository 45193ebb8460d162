/*
 * Builds a request under command 2004 with status byte 2, both set in the constructor. The device
 * JSON gets app_id, the activation time and action 1, then it is DES-encrypted and Base64-encoded.
 */
package com.nd.dianjin.other;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class EarnMoneyRequest extends ServiceRequest {
	// 激活时间
	private long activateTime;

	public void setActivateTime(long activateTime) {
		this.activateTime = activateTime;
		Logger.i("EarnMMoneyRequest", "activatingTime=" + activateTime);
	}

	public EarnMoneyRequest(Context context) {
		super(context);

		setCommand((short) 2004);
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
			// This stays 0 unless setActivateTime is called before encodeBody.
			json.put("activetime", activateTime);
			json.put("action", 1);
			body = json.toString().getBytes();
		} catch (JSONException e) {
			Logger.e("EarnMMoneyRequest", e.toString());
		}
		return body;
	}
}
