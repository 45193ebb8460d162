package com.nd.dianjin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;

import com.nd.dianjin.activity.DetailActivity;
import com.nd.dianjin.activity.DetailView;
import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.other.ResourceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The detail screen, opened with the extras an offer-wall row's 应用详情 puts, asks the stand-in for
 * the app's detail (command 2008) and shows its description, update date and screenshots.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	private SdkFlow flow;

	@Before
	public void setUp() {
		flow = new SdkFlow();
	}

	@After
	public void tearDown() {
		flow.finish();
	}

	@Test
	public void detailScreenShowsDescriptionAndScreenshots() throws Exception {
		int detailRequests = flow.server.getRequestCount(2008);
		DetailActivity detail = flow.openDetail(flow.bean(101));
		DetailView view = DetailActivity.getDetailView(detail);
		JSONObject app = flow.server.getApps().getJSONObject(0);
		standin.StandIn.idleUntil(() -> view.fullDescView.getText().length() > 0);

		assertEquals(detailRequests + 1, flow.server.getRequestCount(2008));
		assertEquals("天气助手", view.moduleTitleView.getText().toString());
		assertEquals(app.getString("app_detail"), view.fullDescView.getText().toString());
		assertEquals(app.getString("app_detail"), view.shortDescView.getText().toString());
		assertEquals("2013-02-11", view.updateDateView.getText().toString());
		assertEquals(2, view.screenshotGallery.getCount());
		assertEquals(flow.server.getBaseUrl() + "/files/screens/2.png", view.screenshotGallery.getAdapter().getItem(1));
		assertNotNull(view.screenshotGallery.getAdapter().getView(0, null, view.screenshotGallery));

		// +展开 shows the full text
		assertEquals(View.VISIBLE, view.expandButton.getVisibility());
		view.expandButton.performClick();
		assertEquals(View.VISIBLE, view.fullDescView.getVisibility());
		assertEquals(View.GONE, view.shortDescView.getVisibility());
		assertEquals("-收缩", view.expandButton.getText().toString());
	}

	@Test
	public void actionButtonOffersUpdateAndShowsDisabledImage() throws Exception {
		// installed 1.2, offered 1.2.1: the offer is newer
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.standin.app2";
		installed.versionName = "1.2";
		shadowOf(flow.app.getPackageManager()).installPackage(installed);
		AppBean bean = flow.bean(102);
		bean.setVersion("1.2.1");
		Button action = flow.openDetail(bean).findViewById(300012);
		assertEquals("升级", action.getText().toString());

		// given a disabled image, the disabled button shows it
		int[] disabled = {-android.R.attr.state_enabled};
		ResourceHelper.setButtonBackground(flow.app, action, "dianjin_uninstalled_press.png", "dianjin_uninstalled_normal.png", "dianjin_installed.png");
		action.setEnabled(false);
		assertArrayEquals(disabled, shownState(action));
		action.setBackgroundDrawable(ResourceHelper.createStateDrawable(flow.app, "dianjin_uninstalled_press.png", "dianjin_uninstalled_normal.png", "dianjin_installed.png"));
		assertArrayEquals(disabled, shownState(action));
		ResourceHelper.setButtonBackgroundSafely(flow.app, action, "dianjin_app_detail_press.9.png", "dianjin_app_detail.9.png", "dianjin_app_detail_disable.9.png");
		assertArrayEquals(disabled, shownState(action));
	}

	/** The state set of the entry the button's background draws now. */
	private static int[] shownState(View button) {
		StateListDrawable background = (StateListDrawable) button.getBackground();
		for (int i = 0; i < background.getStateCount(); i++) {
			if (background.getStateDrawable(i) == background.getCurrent()) {
				return background.getStateSet(i);
			}
		}
		return null;
	}
}
