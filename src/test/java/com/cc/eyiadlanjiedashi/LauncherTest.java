package com.cc.eyiadlanjiedashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandIn;

/** The manifest's launcher is the one-key scan screen, and it starts. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherStartsScanScreen() throws Exception {
		StandIn.start(RuntimeEnvironment.getApplication());
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		assertEquals(OneKeyScanActivity.class.getName(), found.get(0).activityInfo.name);

		Activity activity = Robolectric.buildActivity(
				Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), main).setup().get();
		assertNotNull(activity.findViewById(R.id.re_scam_btn));
		StandIn.idleUntil(() -> activity.findViewById(R.id.test_rs_layout).getVisibility() == View.VISIBLE);
	}
}
