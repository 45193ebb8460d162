package com.dortazo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 已安装程序的记录（按uid）及其禁止状态，并按此写入防火墙规则
 *
 */
public final class AppScanner {

	/** 保存禁止列表的配置文件 **/
	static final String PREFS_NAME = "AdBlockPrefs";
	/** 被禁止程序的uid，以"|"分隔 **/
	static final String PREF_BLOCKED_UIDS = "BlockedUids";

	/** 扫描得到的程序记录，allowed为false的程序被禁止联网 **/
	public static List<AppRecord> records = new ArrayList<AppRecord>();

	/**
	 * 扫描已安装的程序，按uid建立记录，并读入之前保存的禁止状态
	 */
	public static void scanApps(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
		Set<Integer> blocked = new HashSet<Integer>();
		for (String uid : prefs.getString(PREF_BLOCKED_UIDS, "").split("\\|")) {
			if (uid.length() > 0) {
				blocked.add(Integer.parseInt(uid));
			}
		}
		PackageManager pm = ctx.getPackageManager();
		List<AppRecord> list = new ArrayList<AppRecord>();
		Map<Integer, AppRecord> byUid = new HashMap<Integer, AppRecord>();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			String name = pm.getApplicationLabel(info).toString();
			AppRecord record = byUid.get(info.uid);
			if (record == null) {
				record = new AppRecord(info.uid, name);
				record.appInfo = info;
				record.allowed = !blocked.contains(info.uid);
				byUid.put(info.uid, record);
				list.add(record);
			} else {
				String[] names = new String[record.names.length + 1];
				System.arraycopy(record.names, 0, names, 0, record.names.length);
				names[record.names.length] = name;
				record.names = names;
			}
		}
		records = list;
	}

	/**
	 * 保存被禁止程序的uid
	 */
	public static void persistBlockList(Context ctx) {
		StringBuilder uids = new StringBuilder();
		for (AppRecord record : records) {
			if (!record.allowed) {
				if (uids.length() > 0) {
					uids.append('|');
				}
				uids.append(record.uid);
			}
		}
		ctx.getSharedPreferences(PREFS_NAME, 0).edit().putString(PREF_BLOCKED_UIDS, uids.toString()).commit();
	}

	/**
	 * 以Root权限写入iptables规则，禁止被禁止的程序使用设置中选择的网络(net_type)
	 *
	 * @return 是否成功
	 */
	public static boolean saveBlockList(Context ctx) {
		String netType = PreferenceManager.getDefaultSharedPreferences(ctx).getString("net_type", "2G/3G|Wi-fi");
		List<Integer> uids = new ArrayList<Integer>();
		for (AppRecord record : records) {
			if (!record.allowed) {
				uids.add(record.uid);
			}
		}
		return Firewall.applyRules(ctx, uids, netType.contains("2G/3G"), netType.contains("Wi-fi"), true);
	}
}
