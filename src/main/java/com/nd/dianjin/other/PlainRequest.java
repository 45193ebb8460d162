/*
 * Sends only the device JSON as its body, DES-encrypted and Base64-encoded, with no extra fields.
 */
package com.nd.dianjin.other;

import android.content.Context;

public class PlainRequest extends ServiceRequest {
	public PlainRequest(Context context) {
		super(context);
	}

	@Override
	public byte[] encodeBody() throws Exception {
		return Base64Encoder.encode(
				DesEncryptor.encrypt(buildDeviceJson().toString().getBytes()))
				.getBytes();
	}
}
