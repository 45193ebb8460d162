/*
 * Builds the body of a consume request: the device JSON gets the order serial, the amount and the
 * request's command as action, then it is serialized, DES-encrypted and Base64-encoded. On a
 * JSONException the error is logged and a null body is passed to the encryptor.
 */
package com.nd.dianjin.other;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeRequest extends ServiceRequest {
	private String orderSerial;
	private float amount;

	public void setOrderSerial(String orderSerial) {
		this.orderSerial = orderSerial;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public ConsumeRequest(Context context) {
		super(context);
	}

	@Override
	public byte[] encodeBody() throws Exception {
		return Base64Encoder.encode(
				DesEncryptor.encrypt(buildBody(buildDeviceJson()))).getBytes();
	}

	private byte[] buildBody(JSONObject jsonObject) {
		byte[] body = null;
		try {
			jsonObject.put("order_serial", orderSerial);
			jsonObject.put("amount", amount);
			jsonObject.put("action", getCommand());
			body = jsonObject.toString().getBytes();
		} catch (JSONException e) {
			Logger.e("ConsumeRequest", e.toString());
		}
		return body;
	}

}
