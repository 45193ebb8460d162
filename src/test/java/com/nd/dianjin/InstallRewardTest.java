package com.nd.dianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.other.AppConstants.AppStatus;
import com.nd.dianjin.other.DownloadBeanManager;
import com.nd.dianjin.other.DownloadHelper;
import com.nd.dianjin.other.DownloadItem;
import com.nd.dianjin.other.OfferAppAdapter;
import com.nd.dianjin.service.PackageChangedService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.Ledger;
import standin.StandIn;

/**
 * An offered app, downloaded from the wall, gets installed: PackageChangedBroadcastReceiver (as
 * PackageChangedService registers it) reports the install (2007), asks for the reward (2004) and
 * tells the AppActivatedListener; the downloaded APK is cleaned up.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallRewardTest {
	private SdkFlow flow;
	private final List<Object> activated = new ArrayList<Object>();
	private AppBean bean;

	@Before
	public void setUp() {
		flow = new SdkFlow();
		DianJinPlatform.setAppActivatedListener((code, money) -> {
			activated.add(code);
			activated.add(money);
		});
	}

	@After
	public void tearDown() {
		flow.finish();
	}

	@Test
	public void installOfOfferedAppIsReportedAndRewardedWhenPaid() throws Exception {
		List<Integer> reported = new ArrayList<Integer>();
		List<Integer> earned = new ArrayList<Integer>();
		flow.server.setLedger(new Ledger() {
			public float balance() {
				return 0;
			}

			public int spend(float amount) {
				return 6002;
			}

			public int reportInstall(int appId) {
				reported.add(appId);
				return 0;
			}

			public int earn(int appId) {
				earned.add(appId);
				return 0;
			}
		});
		File apk = installDownloaded(101);

		StandIn.idleUntil(() -> !activated.isEmpty());
		assertEquals(7, activated.get(0));
		assertEquals(15.0f, activated.get(1));
		assertEquals(List.of(101), reported);
		assertEquals(List.of(101), earned);
		assertEquals("获取奖励成功", ShadowToast.getTextOfLatestToast());
		// the installed app is started, and its downloaded APK removed
		assertEquals(new ComponentName("com.standin.app1", "com.standin.app1.Main"),
				shadowOf(flow.app).getNextStartedActivity().getComponent());
		assertFalse(apk.exists());
		assertNull(DownloadBeanManager.getInstance().getDownloadBeanByUrl(bean.getDownloadUrl()));
	}

	@Test
	public void unpaidStandInGivesNoReward() throws Exception {
		installDownloaded(101);

		StandIn.idleUntil(() -> !activated.isEmpty());
		assertEquals(8, activated.get(0));
		assertEquals(0.0f, activated.get(1));
	}

	/** A download of the offered app finished, then the system installs the package. */
	private File installDownloaded(int appId) throws Exception {
		bean = flow.bean(appId);
		bean.setAppInstallState(AppStatus.APP_DOWNLOADED_NOT_INSTALL);
		DownloadBeanManager.getInstance().addDownloadBean(new DownloadItem(bean));
		File apk = new File(DownloadHelper.getDownloadFilePath(flow.app, bean.getDownloadUrl()));
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		OfferAppAdapter.selectedAppId = appId;
		Robolectric.buildService(PackageChangedService.class).create().startCommand(0, 1);

		ComponentName main = new ComponentName(bean.getPackageName(), bean.getPackageName() + ".Main");
		shadowOf(flow.app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(flow.app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		flow.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + bean.getPackageName())));
		return apk;
	}
}
