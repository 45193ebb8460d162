/*
 * Base class for server requests. Subclasses supply the body through encodeBody and may override
 * handleResponse, while this class holds each request's command, encoding, status and timeout.
 * Session id, access token and secret id are static, so one value is shared by every request and a
 * setter changes it for all. It also gathers device details (IMEI or a MAC-based fallback, model,
 * OS version, network type, emulator flag) into a JSON object for subclasses.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServiceRequest {

    /**
     * Shared by all requests. It stays 0 until setSecretId is called.
     */
    protected static int secretId = 0;
    protected int requestType;

    /**
     * This 32-byte array is replaced in the static block below.
     */
    protected static byte[] sessionId = new byte[32];
    protected static String accessToken;
    protected Context context;
    private byte status = 0x00;
    private int timeout;
    private short command = 0x01; // 命令号
    private short encoding;
    public static String serverPublicKey;

    /**
     * Fixed 23 zero bytes. getReserved returns this same array, so a caller's changes affect this
     * request.
     */
    private byte[] reserved = new byte[23];

    // 默认的 sessionId 为 32 个 '0' 字符
    static {
        // Runs once when the class loads, before the first request is built.
        DesEncryptor.secretKey = RandomUtil.generate(24);
        sessionId = "00000000000000000000000000000000".getBytes();
    }

    public ServiceRequest(Context context) {
        super();

        // There is no setter, so every request keeps encoding 0x02.
        this.encoding = 0x02;

        this.context = context;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    /**
     * Returns the shared array itself, not a copy.
     */
    public static byte[] getSessionId(){
    	return sessionId;
    }
    
    public static void setSessionId(byte[] sessionId){
    	// toString on a byte array prints its type and identity hash, not its contents.
    	Logger.debug("AbstractServiceRequest", "setSessionId调用了" + sessionId.toString());
    	ServiceRequest.sessionId = sessionId;
    }
    
    public byte[] getReserved() {
        return reserved;
    }

    public static void setSecretId(int secretId) {
    	ServiceRequest.secretId = secretId;
    }
    
    public static int getSecretId() {
    	return secretId;
    }

    /**
     * Draws each character uniformly from 26 uppercase letters and 10 digits, using a new Random
     * per call. Length 0 or less returns an empty string.
     */
    public static String randomString(int length) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; ++i) {
            int index = random.nextInt(36);
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".substring(
                    index, index + 1));
        }
        return sb.toString();
    }

    public static void setAccessToken(String accessToken) {
    	ServiceRequest.accessToken = accessToken;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public abstract byte[] encodeBody() throws Exception;

    public short getEncoding() {
        return this.encoding;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public short getCommand() {
        return this.command;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * The default ignores the response; subclasses that need the reply override it.
     */
    public void handleResponse(JSONObject response, Handler handler) {
    }
    
    /**
     * 根据设备信息生成 设备信息json串
     * secret_id    应用编号
     * imei         设备唯一识别码
     * os           操作系统类型
     * model        手机型号
     * version      操作系统版本号
     * network      网络制式
     * simulator    是否模拟器
     * interference 随机字符串
     * @return JSON，出错时为 null
     */
    protected JSONObject buildDeviceJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("secret_id", secretId);  

            jsonObject.put("imei", getImei());

            // os is always 4.
            jsonObject.put("os", 4);
            
            jsonObject.put("model", android.os.Build.MODEL);
            
            jsonObject.put("version", android.os.Build.VERSION.RELEASE);
            
            jsonObject.put("network", getNetworkType());
            
            // 1 only when the model is exactly "sdk", otherwise 2.
            jsonObject.put("simulator",  android.os.Build.MODEL.equals("sdk") ? 1 : 2);
            
            // Regenerated on every call.
            jsonObject.put("interference", ServiceRequest.randomString(32));            
            
        } catch (JSONException e) {
            Logger.error("AbstractServiceRequest", e.toString());
            // Returns null rather than a partly filled object, so callers must check for null.
            return null;
        }

        return jsonObject;
    }

    protected String getImei(){
    	
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        try {
        	// A null device id makes toLowerCase throw. That case, like any other exception here,
        	// leaves imei null.
        	imei = telephonyManager.getDeviceId().toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A null or empty id falls back to the MAC-based id.
        if(TextUtils.isEmpty(imei)){
            imei = getMacId();
        }else{
            Logger.debug("imei", "imei--->" + imei);
        }
        return imei;
    }
    
    protected String getSubscriberId(){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String cardNumber = null;
        try {
        	cardNumber = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Same fallback as getImei, but the subscriber id is kept in its original case.
        if(cardNumber==null || cardNumber.equals("")){           
        	cardNumber = getMacId();
        }
        
        return cardNumber;

    }
    
    /**
	 * 去掉 Mac 地址中的 ":" 并在末尾补 "000"
	 */
	protected String getMacId() {
		StringBuffer macBuffer = new StringBuffer(15);
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddress = info.getMacAddress();
		// A null MAC gives no parts, so the result is just "000". Six two-character groups give 12
		// characters plus "000", which matches the buffer capacity of 15.
		String[] macSplit = macAddress == null ? new String[0] : macAddress.split(":");
		for (int i = 0; i < macSplit.length; i++) {
			macBuffer.append(macSplit[i]);
		}
		return macBuffer.toString()+"000";
	}

    protected int getNetworkType() {
    	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		
    	// Returns 1 only when the active network is Wi-Fi. No manager, no active network or any
    	// other type gives 2.
    	if (connectivityManager!= null && (connectivityManager.getActiveNetworkInfo() != null) && (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) ) {
    		return 1;
    	}
    	return 2;
    }
}
