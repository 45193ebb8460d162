package com.cc.eyiadlanjiedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortazo.AppRecord;
import com.dortazo.AppScanner;
import com.model.Program;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import rootshell.RootShell;
import standin.OfferWallServer;
import standin.StandIn;

/** The detail screen opened from the scan list, and blocking an app's network from it. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailTest {

	static final String PKG = "com.example.adapp";
	static final int UID = 10077;
	static final int OTHER_UID = 10078;

	private OfferWallServer server;

	@Before
	public void setUp() {
		server = StandIn.start(RuntimeEnvironment.getApplication());
		RootShell.reset();
		installAdApp();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ApplicationInfo other = new ApplicationInfo();
		other.packageName = "com.example.other";
		other.nonLocalizedLabel = "其他软件";
		other.uid = OTHER_UID;
		PackageInfo pi = new PackageInfo();
		pi.packageName = other.packageName;
		pi.applicationInfo = other;
		shadowOf(pm).installPackage(pi);
		shadowOf(pm).setUnbadgedApplicationIcon(other.packageName, icon());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static BitmapDrawable icon() {
		return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
	}

	/** An app with uid UID holding AdMob's activity and one permission in group 网络通信. */
	static void installAdApp() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PermissionGroupInfo group = new PermissionGroupInfo();
		group.name = "com.example.group.NET";
		group.nonLocalizedLabel = "网络通信";
		shadowOf(pm).addPermissionGroupInfo(group);
		PermissionInfo permission = new PermissionInfo();
		permission.name = "com.example.permission.NET";
		permission.group = group.name;
		permission.nonLocalizedLabel = "完全的网络访问权限";
		permission.nonLocalizedDescription = "允许应用创建网络套接字。";
		shadowOf(pm).addPermissionInfo(permission);

		ApplicationInfo ai = new ApplicationInfo();
		ai.packageName = PKG;
		ai.nonLocalizedLabel = "广告应用";
		ai.uid = UID;
		PackageInfo pi = new PackageInfo();
		pi.packageName = PKG;
		pi.applicationInfo = ai;
		ActivityInfo a = new ActivityInfo();
		a.name = "com.google.ads.AdActivity";
		a.packageName = PKG;
		a.applicationInfo = ai;
		pi.activities = new ActivityInfo[] { a };
		// a permission the device doesn't know comes first; the known one after it is still listed
		pi.requestedPermissions = new String[] { "com.example.permission.UNKNOWN", permission.name };
		shadowOf(pm).installPackage(pi);
		shadowOf(pm).setUnbadgedApplicationIcon(PKG, icon());
	}

	/** Runs a scan from the launcher and taps the ad app's row. */
	private static AdDetailActivity openFromScan() {
		List<AppRecord> before = AppScanner.records;
		OneKeyScanActivity scan = Robolectric.buildActivity(OneKeyScanActivity.class).setup().get();
		ListView list = (ListView) scan.findViewById(R.id.listView);
		StandIn.idleUntil(() -> scan.findViewById(R.id.test_rs_layout).getVisibility() == View.VISIBLE
				&& AppScanner.records != before);
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (PKG.equals(((Program) list.getAdapter().getItem(i)).getProcessName())) {
				position = i;
			}
		}
		shadowOf(list).performItemClick(position);
		Intent next = shadowOf(scan).getNextStartedActivity();
		return Robolectric.buildActivity(AdDetailActivity.class, next).setup().get();
	}

	private static String text(AdDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String page(AdDetailActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
	}

	/** Taps the block button and confirms. */
	static void toggle(AdDetailActivity activity) {
		activity.findViewById(R.id.app_stop_ad).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void detailShowsAdReportPermissionsAndUninstall() {
		AdDetailActivity detail = openFromScan();

		assertEquals("广告应用", text(detail, R.id.current_appname));
		assertEquals("当前状态：未禁止广告", text(detail, R.id.app_status));
		assertEquals("禁止广告", text(detail, R.id.app_stop_ad));
		assertTrue(page(detail).contains("广告条1款"));
		assertTrue(page(detail).contains("<li>AdMob</li>"));

		detail.findViewById(R.id.quanxian_btn).performClick();
		assertTrue(page(detail), page(detail).contains("<h4>网络通信</h4>"));
		assertTrue(page(detail).contains("<li><b>完全的网络访问权限</b><br/>允许应用创建网络套接字。</li>"));
		detail.findViewById(R.id.adlist_btn).performClick();
		assertTrue(page(detail).contains("<li>AdMob</li>"));

		detail.findViewById(R.id.app_uninstall).performClick();
		Intent uninstall = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + PKG, uninstall.getDataString());

		detail.findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void blockAndUnblockSurviveANewScan() {
		AdDetailActivity detail = openFromScan();
		toggle(detail);
		StandIn.idleUntil(() -> text(detail, R.id.app_status).equals("当前状态：广告已禁止"));
		assertEquals("取消禁止", text(detail, R.id.app_stop_ad));
		// default net_type "2G/3G|Wi-fi": both kinds of network
		assertTrue(RootShell.isBlocked(UID, "rmnet0"));
		assertTrue(RootShell.isBlocked(UID, "wlan0"));
		assertFalse(RootShell.isBlocked(OTHER_UID, "wlan0"));

		AdDetailActivity again = openFromScan();
		assertEquals("当前状态：广告已禁止", text(again, R.id.app_status));
		assertEquals("取消禁止", text(again, R.id.app_stop_ad));
		toggle(again);
		StandIn.idleUntil(() -> text(again, R.id.app_status).equals("当前状态：未禁止广告"));
		assertEquals("禁止广告", text(again, R.id.app_stop_ad));
		assertFalse(RootShell.isBlocked(UID, "rmnet0"));
		assertFalse(RootShell.isBlocked(UID, "wlan0"));
	}
}
