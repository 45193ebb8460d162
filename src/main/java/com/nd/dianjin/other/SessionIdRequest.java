/*
 * Builds the session-opening request under command 2001 with status byte 0. Its body is plain JSON
 * with three fields: the server public key, a sign made by RSA-encrypting the DES secret key with
 * that key and Base64-encoding it, and a DES-encrypted, Base64-encoded body of device details. The
 * app id and key setters store into the inherited secret id and access token, which that body
 * sends.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionIdRequest extends ServiceRequest {
	/**
	 * Empty by default; dianjin_channel is sent only when this holds a non-empty value.
	 */
	private static String channel = "";

	public static void setChannel(String channel) {
		SessionIdRequest.channel = channel;
	}

	public static void setAppId(int appId) {
		setSecretId(appId);
	}

	public static int getAppId() {
		return getSecretId();
	}

	public static void setAppKey(String appKey) {
		setAccessToken(appKey);
	}

	public static String getAppKey() {
		return getAccessToken();
	}

	public SessionIdRequest(Context context) {
		super(context);
		setCommand((short) 2001);
		setStatus((byte) 0);
	}

	/**
	 * Unlike the other requests, this body is not encrypted as a whole; only its sign and body
	 * fields are.
	 */
	@Override
	public byte[] encodeBody() throws Exception {
		return buildBody();
	}

	private byte[] buildBody() throws Exception {
		/**
		 * 此段代码主要目的是为了获取服务器端的公钥
		 */
		serverPublicKey = this.context.getSharedPreferences("publickey",
				Context.MODE_PRIVATE).getString(
				"key",
				"B60D4628BF8F98B4E85FA949DEDC393DD155F9115B59D4910E37116F4AB426F51E686701BD8B1509453A8485C40962AF05E5EECF11854675210432CA1ABBC305");
		JSONObject outterObject = new JSONObject();
		byte[] body = null;
		try {
			outterObject.put("publickey", serverPublicKey);
			/****************************************************************************
			 * sign 为对密钥secretKey的加密
			 ***************************************************************************/
			outterObject.put("sign", Base64Encoder.encode(RsaEncryptor
					.encryptWithPublicKey(DesEncryptor.secretKey.getBytes(),
							"010001", serverPublicKey)));

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("secret_id", secretId);
			jsonObject.put("secret_key", accessToken);
			jsonObject.put("sdk_version", "1.11");
			jsonObject.put("imsi", getSubscriberId());
			jsonObject.put("imei", getImei());
			jsonObject.put("os", 4);
			jsonObject.put("model", android.os.Build.MODEL);
			jsonObject.put("version", android.os.Build.VERSION.RELEASE);
			jsonObject.put("country", Locale.getDefault().getCountry());
			jsonObject.put("language", Locale.getDefault().getLanguage());
			/*************************************************************************
			 * 传递网络类型
			 ************************************************************************/
			jsonObject.put("network", String.valueOf(getNetworkType()));

			if (!TextUtils.isEmpty(channel)) {
				jsonObject.put("dianjin_channel", channel);
			}
			outterObject
					.put("body",
							Base64Encoder.encode(DesEncryptor.encrypt(jsonObject.toString().getBytes())));
			body = outterObject.toString().getBytes();
		} catch (JSONException e) {
			Logger.e("GetSessionIdServiceRequest", e.toString());
		}
		return body;
	}
}
