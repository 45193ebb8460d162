/*
 * Shared keys and numbers: preference keys for features unlocked by spending points, the point
 * cost of each unlock, an ad-removal flag, and key values for the point and ad services.
 */
package com.utils;

public class ConstantUtil {
	public static final String XML_NODE_REMOVE_AD = "remove_ad";
	public static final String XML_NODE_OPEN_ALL_SUCCESS = "open_all_success";
	public static final String XML_NODE_OPENVIP_SAVE_SUCCESS = "openvip_save_success";
	public static final String XML_NODE_CHECK_EVERY_SUCCESS = "check_every_success";
	public static final String XML_NODE_OPEN_SYSTEMINFO_SUCCESS = "open_systeminfo_success";
	public static final String XML_NODE_OPEN_IDCARD_SUCCESS = "open_idcard_success";
	public static final String XML_NODE_OPEN_WEIGHT_SUCCESS = "open_weight_success";
	public static final String XML_NODE_OPEN_COMPASS_SUCCESS = "open_compass_success";
	/**
	 * Same string as the preference key DianJinGetMoneyUtil uses to record that its baseline
	 * balance has been stored.
	 */
	public static final String XML_NODE_CONSUME_ALL_JIFEN = "consume_all_jifen";
	public static final String XML_NODE_ONLIE_VALUE = "online_value";
	
	public static final int REMOVER_AD_REQUEST_JIFEN = 20;
	public static final int OPEN_VIP_SAVE_REQUEST_JIFEN = 60;
	public static final int OPEN_APP_SAVE_REQUEST_JIFEN = 60;
	
	/**
	 * Not final, so any class can change it; it lasts only as long as the process and is not
	 * saved.
	 */
	public static boolean IS_REMOVE_AD_SUCCESS = false;
	
	public static final String GUOHE_KEY = "YOUR_GUOHE_KEY";
	
	public static final String DIANJOY_KEY = "YOUR_DIANJOY_KEY";
	
	public static final int DIANJIN_KEY1 = 0;
	public static final String DIANJIN_KEY2 = "YOUR_DIANJIN_KEY";
}
