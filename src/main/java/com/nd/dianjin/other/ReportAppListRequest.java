package com.nd.dianjin.other;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报本机已安装的应用列表
 */
public class ReportAppListRequest extends ServiceRequest {

	public ReportAppListRequest(Context context) {
		super(context);
		setCommand((short) 2003);
		setStatus((byte) 2);
	}

	@Override
	public byte[] encodeBody() throws Exception {
		return Base64Encoder.encode(DesEncryptor.encrypt(buildBody(buildDeviceJson()))).getBytes();
	}

	private byte[] buildBody(JSONObject json) {
		byte[] body = null;
		try {
			JSONArray apps = new JSONArray();
			for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
				apps.put(info.packageName);
			}
			json.put("apps", apps);
			body = json.toString().getBytes();
		} catch (JSONException e) {
			Logger.e("ReportAppListRequest", e.toString());
		}
		return body;
	}
}
