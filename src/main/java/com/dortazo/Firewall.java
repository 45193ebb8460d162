package com.dortazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.cc.eyiadlanjiedashi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import rootshell.RootShell;

/**
 * 防火墙：安装iptables及busybox，生成规则并以Root权限执行
 *
 */
public final class Firewall {

	/** 主链名称 **/
	public static final String CHAIN = "adblock";
	/** 2G/3G网络接口 **/
	static final String[] IFACES_3G = { "rmnet+", "pdp+", "ppp+", "uwbr+", "wimax+", "vsnet+" };
	/** Wi-fi网络接口 **/
	static final String[] IFACES_WIFI = { "tiwlan+", "wlan+", "eth+" };

	/**
	 * 显示提示对话框
	 */
	public static void alert(Context ctx, CharSequence msg) {
		if (ctx != null) {
			new AlertDialog.Builder(ctx).setNeutralButton(android.R.string.ok, null).setMessage(msg).show();
		}
	}

	/**
	 * 安装iptables及busybox到程序的files目录
	 */
	static boolean installBinaries(Context ctx, boolean showErrors) {
		try {
			installBinary(ctx, R.raw.iptables_armv5, "iptables_armv5");
			installBinary(ctx, R.raw.busybox_g1, "busybox_g1");
			return true;
		} catch (Exception e) {
			if (showErrors && ctx instanceof Activity) {
				((Activity) ctx).runOnUiThread(new BinaryInstallErrorTask((Activity) ctx, e));
			}
			return false;
		}
	}

	private static void installBinary(Context ctx, int resid, String name) throws Exception {
		File file = new File(ctx.getFilesDir(), name);
		if (!file.exists()) {
			InputStream in = ctx.getResources().openRawResource(resid);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
		}
		if (!file.setExecutable(true, false)) {
			throw new Exception("chmod 755 " + file.getAbsolutePath() + " failed");
		}
	}

	/**
	 * 生成并执行iptables规则：禁止uids中的程序使用所选的网络
	 *
	 * @param uids     被禁止的程序的uid
	 * @param use3g    禁止2G/3G网络
	 * @param useWifi  禁止Wi-fi网络
	 * @return 是否成功
	 */
	static boolean applyRules(Context ctx, List<Integer> uids, boolean use3g, boolean useWifi, boolean showErrors) {
		if (!installBinaries(ctx, showErrors)) {
			return false;
		}
		String ipt = new File(ctx.getFilesDir(), "iptables_armv5").getAbsolutePath();
		String grep = new File(ctx.getFilesDir(), "busybox_g1").getAbsolutePath() + " grep";
		StringBuilder script = new StringBuilder();
		String[] chains = { CHAIN, CHAIN + "-3g", CHAIN + "-wifi" };
		for (String chain : chains) {
			script.append(ipt + " -L " + chain + " >/dev/null 2>/dev/null || " + ipt + " --new " + chain + " || exit 1\n");
		}
		script.append(ipt + " -L OUTPUT | " + grep + " -q " + CHAIN + " || " + ipt + " -A OUTPUT -j " + CHAIN + " || exit 2\n");
		for (String chain : chains) {
			script.append(ipt + " -F " + chain + " || exit 3\n");
		}
		if (use3g) {
			for (String iface : IFACES_3G) {
				script.append(ipt + " -A " + CHAIN + " -o " + iface + " -j " + CHAIN + "-3g || exit 4\n");
			}
		}
		if (useWifi) {
			for (String iface : IFACES_WIFI) {
				script.append(ipt + " -A " + CHAIN + " -o " + iface + " -j " + CHAIN + "-wifi || exit 4\n");
			}
		}
		for (Integer uid : uids) {
			if (use3g) {
				script.append(ipt + " -A " + CHAIN + "-3g -m owner --uid-owner " + uid + " -j REJECT || exit 5\n");
			}
			if (useWifi) {
				script.append(ipt + " -A " + CHAIN + "-wifi -m owner --uid-owner " + uid + " -j REJECT || exit 5\n");
			}
		}
		StringBuilder output = new StringBuilder();
		try {
			int code = RootShell.run(script.toString(), output);
			if (code != 0) {
				if (showErrors && ctx instanceof Activity) {
					((Activity) ctx).runOnUiThread(new IptablesErrorTask(output, (Activity) ctx, code));
				}
				return false;
			}
			return true;
		} catch (Exception e) {
			if (showErrors && ctx instanceof Activity) {
				((Activity) ctx).runOnUiThread(new IptablesRefreshErrorTask((Activity) ctx, e));
			}
			return false;
		}
	}
}
