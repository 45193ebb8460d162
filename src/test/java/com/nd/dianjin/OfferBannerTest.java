package com.nd.dianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.dianjin.activity.BannerView;
import com.nd.dianjin.other.DownloadBeanManager;
import com.nd.dianjin.utility.BannerColorConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import standin.StandIn;

/**
 * A host screen with an OfferBanner: the banner asks the stand-in for apps, shows the first, flips
 * to the next after its interval, and its button downloads that app.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferBannerTest {

	/** A host screen as in the README: adds a banner (all apps, 6 s interval) to its layout. */
	public static class HostActivity extends Activity {
		OfferBanner banner;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			BannerColorConfig colors = new BannerColorConfig();
			colors.setNameColor(0xffffffff);
			banner = new OfferBanner(this, 6000, OfferBanner.AnimationType.ANIMATION_FADE, colors, 0);
			LinearLayout root = new LinearLayout(this);
			root.addView(banner);
			setContentView(root);
		}
	}

	@Test
	public void bannerShowsStandInAppsFlipsAndDownloads() throws Exception {
		SdkFlow flow = new SdkFlow(); // stand-in, DianJinPlatform.initialize, empty SDK state
		try {
			HostActivity host = flow.start(HostActivity.class, new Intent(flow.app, HostActivity.class));
			// Robolectric's window manager never reports the app window visible on SDK 35; do it as the system would
			ReflectionHelpers.callInstanceMethod(host.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
					ReflectionHelpers.ClassParameter.from(boolean.class, true));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			OfferBanner banner = host.banner;

			// the first tick finds no apps and asks the server for them; the answer shows the first
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
			JSONObject first = flow.server.getApps().getJSONObject(0);
			JSONObject second = flow.server.getApps().getJSONObject(1);
			StandIn.idleUntil(() -> current(banner).getAppInfo() != null);
			BannerView shown = current(banner);
			assertEquals(first.getString("app_name"), shown.mName.getText().toString());
			assertEquals("激活获得" + (float) first.getDouble("app_money") + "个积分", shown.mReward.getText().toString());
			assertEquals(View.VISIBLE, shown.mDownloadButton.getVisibility());
			assertEquals("下载", shown.mDownloadButton.getText().toString());

			// after the interval the other BannerView shows the next app
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
			BannerView next = current(banner);
			assertNotSame(shown, next);
			assertEquals(second.getString("app_name"), next.mName.getText().toString());

			// its button downloads that app's APK; when done the banner offers to install it
			next.mDownloadButton.performClick();
			assertNotNull(DownloadBeanManager.getInstance().getDownloadBeanByUrl(second.getString("app_package")));
			flow.pumpService();
			StandIn.idleUntil(() -> "安装".equals(next.mDownloadButton.getText().toString()));
			assertEquals(next, current(banner));

			// taken out of its layout, put back, taken out again: no "Receiver not registered"
			LinearLayout root = (LinearLayout) banner.getParent();
			root.removeView(banner);
			root.addView(banner);
			root.removeView(banner);
		} finally {
			flow.finish();
		}
	}

	private static BannerView current(OfferBanner banner) {
		return (BannerView) banner.viewAnimator.getCurrentView();
	}
}
