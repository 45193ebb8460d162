package com.cc.eyiadlanjiedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.model.AdModel;
import com.model.Program;
import com.utils.AppManagerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.OfferWallServer;
import standin.StandIn;

/** The one-key scan over the host's installed packages. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	private OfferWallServer server;
	private int total;

	@Before
	public void setUp() {
		server = StandIn.start(RuntimeEnvironment.getApplication());
		// AdMob (banner), 米迪 (points wall), 酷果 (push): one app holding three platforms
		install("com.example.multi", "多广告", false, "com.example.multi.Main",
				"com.google.ads.AdActivity", "net.miidi.ad.wall.AdWallActivity", "com.kuguo.ad.MainActivity");
		install("com.example.banner", "单广告", false, "com.example.banner.Main", "net.youmi.android.AdActivity");
		install("com.example.clean", "系统工具", true);
		total = RuntimeEnvironment.getApplication().getPackageManager().getInstalledPackages(0).size();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void install(String name, String label, boolean system, String... activities) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ApplicationInfo ai = new ApplicationInfo();
		ai.packageName = name;
		ai.nonLocalizedLabel = label;
		ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		PackageInfo pi = new PackageInfo();
		pi.packageName = name;
		pi.applicationInfo = ai;
		if (activities.length > 0) {
			pi.activities = new ActivityInfo[activities.length];
			for (int i = 0; i < activities.length; i++) {
				ActivityInfo a = new ActivityInfo();
				a.name = activities[i];
				a.packageName = name;
				a.applicationInfo = ai;
				pi.activities[i] = a;
			}
		}
		// no icon of its own: the host gives the platform's default (adaptive) icon
		shadowOf(pm).installPackage(pi);
	}

	private void awaitResult(OneKeyScanActivity activity) {
		StandIn.idleUntil(() -> activity.findViewById(R.id.test_rs_layout).getVisibility() == View.VISIBLE
				&& activity.adapter.getCount() == total);
	}

	private static String text(OneKeyScanActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<String> adNames(Program p) {
		List<String> names = new ArrayList<String>();
		for (AdModel ad : p.getAdList()) {
			names.add(ad.getAd_name());
		}
		return names;
	}

	@Test
	public void scanEndsOnSortedListWithCounts() {
		OneKeyScanActivity activity = Robolectric.buildActivity(OneKeyScanActivity.class).setup().get();
		awaitResult(activity);

		assertEquals("共" + total + "款软件，已扫描完成" + total + "款", text(activity, R.id.total_app_count));
		assertEquals("发现2款软件有广告", text(activity, R.id.ad_count));
		assertEquals("全部软件扫描完成", text(activity, R.id.current_appname));
		assertEquals(View.GONE, activity.findViewById(R.id.running_layout).getVisibility());

		ListView list = (ListView) activity.findViewById(R.id.listView);
		Program first = (Program) list.getAdapter().getItem(0);
		Program second = (Program) list.getAdapter().getItem(1);
		assertEquals("多广告", first.getName());
		assertEquals(3, first.getAdList().size());
		assertTrue(adNames(first).containsAll(java.util.Arrays.asList("AdMob", "米迪", "酷果")));
		assertEquals("单广告", second.getName());
		assertEquals(adNames(second), java.util.Arrays.asList("有米"));
		assertTrue(first.isHaveAd() && second.isHaveAd());
		for (int i = 2; i < total; i++) {
			Program p = (Program) list.getAdapter().getItem(i);
			assertFalse(p.getName(), p.isHaveAd());
			assertEquals(0, p.getAdList().size());
			if ("系统工具".equals(p.getName())) {
				assertEquals(Integer.valueOf(Program.APP_TYPE_SYSTEM), p.getAppType());
				View row = list.getAdapter().getView(i, null, list);
				assertEquals("程序类别：系统程序", ((TextView) row.findViewById(R.id.app_type)).getText().toString());
			}
		}
		assertEquals(Integer.valueOf(Program.APP_TYPE_USER), first.getAppType());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("程序类别：用户程序", ((TextView) row.findViewById(R.id.app_type)).getText().toString());

		// a row tap opens the app's detail screen with the Program
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("多广告", ((Program) next.getSerializableExtra("app")).getName());
	}

	@Test
	public void appManagerUtilDeliversEveryAppWithAdaptiveIconsAndPermissions() {
		AdDetailTest.installAdApp();
		int all = RuntimeEnvironment.getApplication().getPackageManager().getInstalledPackages(0).size();
		List<Program> delivered = new ArrayList<Program>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				delivered.add((Program) msg.obj);
			}
		};
		AppManagerUtil.getInstalledApplications(RuntimeEnvironment.getApplication(), handler);
		StandIn.idleUntil(() -> delivered.size() == all);
		for (Program p : delivered) {
			assertTrue(p.getName(), p.getIcon().length > 0);
			if (AdDetailTest.PKG.equals(p.getProcessName())) {
				assertEquals(1, p.getPermissionlList().size());
			}
		}
	}

	@Test
	public void reScanStartsFromZero() {
		OneKeyScanActivity activity = Robolectric.buildActivity(OneKeyScanActivity.class).setup().get();
		awaitResult(activity);

		activity.findViewById(R.id.re_scam_btn).performClick();
		assertEquals(0, activity.adapter.getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.running_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.test_rs_layout).getVisibility());

		awaitResult(activity);
		assertEquals("共" + total + "款软件，已扫描完成" + total + "款", text(activity, R.id.total_app_count));
		assertEquals("发现2款软件有广告", text(activity, R.id.ad_count));
		assertEquals("多广告", ((Program) activity.adapter.getItem(0)).getName());
	}
}
