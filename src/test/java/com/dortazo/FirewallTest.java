package com.dortazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.cc.eyiadlanjiedashi.AdDetailActivity;
import com.cc.eyiadlanjiedashi.R;
import com.model.Program;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import rootshell.RootShell;
import standin.StandIn;

/** The firewall's branches, a refused root shell and the net_type setting. */
@RunWith(RobolectricTestRunner.class)
public class FirewallTest {

	static final String PKG = "com.example.fwapp";
	static final int UID = 10091;

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		RootShell.reset();
		ApplicationInfo ai = new ApplicationInfo();
		ai.packageName = PKG;
		ai.nonLocalizedLabel = "防火墙测试";
		ai.uid = UID;
		PackageInfo pi = new PackageInfo();
		pi.packageName = PKG;
		pi.applicationInfo = ai;
		shadowOf(context.getPackageManager()).installPackage(pi);
		AppScanner.scanApps(context);
	}

	private static AppRecord record() {
		for (AppRecord record : AppScanner.records) {
			if (record.uid == UID) {
				return record;
			}
		}
		return null;
	}

	@Test
	public void refusedRootShellShowsErrorWithExitCode() {
		RootShell.deny("Permission denied", 1);
		Program program = new Program();
		program.setName("防火墙测试");
		program.setProcessName(PKG);
		AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class,
				new Intent(context, AdDetailActivity.class).putExtra("app", program)).setup().get();

		detail.findViewById(R.id.app_stop_ad).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.idleUntil(() -> ShadowAlertDialog.getLatestDialog() != confirm && "对不起，操作失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));

		String message = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
		assertTrue(message, message.startsWith("Error applying iptables rules. Exit code: 1\n\n获取Root权限被拒绝"));
		assertEquals("当前状态：未禁止广告", ((TextView) detail.findViewById(R.id.app_status)).getText().toString());
		assertTrue(RootShell.rules("OUTPUT").isEmpty());
	}

	@Test
	public void netTypeChoosesTheBlockedNetworks() {
		String[] values = context.getResources().getStringArray(R.array.net_type_array_value);
		record().allowed = false;

		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("net_type", values[2]).commit();
		assertTrue(AppScanner.saveBlockList(context));
		assertTrue(RootShell.isBlocked(UID, "wlan0"));
		assertFalse(RootShell.isBlocked(UID, "rmnet0"));

		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("net_type", values[1]).commit();
		assertTrue(AppScanner.saveBlockList(context));
		assertTrue(RootShell.isBlocked(UID, "rmnet0"));
		assertFalse(RootShell.isBlocked(UID, "wlan0"));
		assertFalse(RootShell.isBlocked(UID + 1, "rmnet0"));
		// the second run found its chain already hooked into OUTPUT and did not hook it twice
		assertEquals(1, RootShell.rules("OUTPUT").size());
	}
}
