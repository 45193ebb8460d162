package com.nd.dianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.eyiadlanjiedashi.OneKeyScanActivity;
import com.cc.eyiadlanjiedashi.R;
import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.customcontrol.XListView;
import com.nd.dianjin.other.DownloadBeanRegistry;
import com.nd.dianjin.other.ImageCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.OfferWallServer;
import standin.StandIn;

/**
 * The offer wall (recommend button on the scan screen): both tabs fill from the stand-in server,
 * rows show name, version, size and reward, icons arrive, load more stops at the total; a failing
 * list request shows the network toast.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {
	private OfferWallServer server;

	@Before
	public void setUp() {
		server = StandIn.start(RuntimeEnvironment.getApplication());
		DownloadBeanRegistry.waitingBeans.clear();
		DownloadBeanRegistry.downloadBeans.clear();
		DownloadBeanRegistry.beanList.clear();
	}

	@After
	public void tearDown() {
		System.setProperty("dianjin.server.url", server.getUrl());
	}

	@Test
	public void recommendButtonOpensWallWithPagedAppsAndGamesTab() {
		OfferAppActivity wall = openFromScanScreen();
		List<XListView> lists = findLists(wall.getWindow().getDecorView(), new ArrayList<XListView>());
		assertEquals(2, lists.size());
		XListView apps = appsList(wall);
		XListView games = apps == lists.get(0) ? lists.get(1) : lists.get(0);
		assertEquals("games load only when their tab is chosen", 0, loaded(games));

		// first row: name, version | size, reward
		View row = apps.getAdapter().getView(1, null, apps);
		List<String> texts = texts(row, new ArrayList<String>());
		assertTrue(texts.toString(), texts.contains("天气助手"));
		String size = Formatter.formatFileSize(wall, 21504);
		assertTrue(texts.toString(), texts.contains("版本1.1|" + size + "\n安装激活赚取15.0个积分"));
		assertTrue(texts.toString(), texts.contains("下载"));

		// icon: placeholder first, then the server's image
		ImageView icon = findIcon(row);
		String iconUrl = server.getBaseUrl() + "/files/icons/101.png";
		StandIn.idleUntil(() -> ImageCache.getInstance().getBitmap(iconUrl) != null
				&& icon.getDrawable().getClass() == BitmapDrawable.class);
		assertSame(ImageCache.getInstance().getBitmap(iconUrl), ((BitmapDrawable) icon.getDrawable()).getBitmap());

		// load more: the footer fetches the second page (2 of 12), then stops
		View footer = footer(apps);
		assertTrue(footer.hasOnClickListeners());
		footer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		StandIn.idleUntil(() -> loaded(apps) == 12);
		assertTrue(texts(apps.getAdapter().getView(11, null, apps), new ArrayList<String>()).contains("二维码扫描"));
		assertTrue(texts(apps.getAdapter().getView(12, null, apps), new ArrayList<String>()).contains("日历通"));
		assertFalse("footer stops at the total", footer.hasOnClickListeners());
		assertEquals(View.GONE, ((ViewGroup) footer).getChildAt(0).getVisibility());
		int listRequests = server.getRequestCount(2002);
		XListView.handleClick(apps);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(listRequests, server.getRequestCount(2002));

		// games tab
		((ViewPager) wall.findViewById(300013)).setCurrentItem(1, false);
		StandIn.idleUntil(() -> loaded(games) == 3);
		assertTrue(texts(games.getAdapter().getView(1, null, games), new ArrayList<String>()).contains("消除乐园"));
		assertEquals(12, loaded(apps));
		assertFalse(footer(games).hasOnClickListeners());
	}

	@Test
	public void failingListRequestShowsNetworkToast() {
		System.setProperty("dianjin.server.url", server.getBaseUrl() + "/missing");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferAppActivity.class);
		OfferAppActivity wall = Robolectric.buildActivity(OfferAppActivity.class, intent).setup().get();
		StandIn.idleUntil(() -> "网络可能有问题,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		XListView apps = findLists(wall.getWindow().getDecorView(), new ArrayList<XListView>()).get(0);
		assertEquals(0, loaded(apps));
		// the footer leaves its loading state, so the user can try again
		TextView hint = (TextView) ((ViewGroup) footer(apps)).getChildAt(0);
		assertEquals("查看更多", hint.getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void secondVisitShowsIconFromDiskAfterMemoryCleanup() {
		String iconUrl = server.getBaseUrl() + "/files/icons/101.png";
		XListView first = appsList(openFromScanScreen());
		first.getAdapter().getView(1, null, first);
		StandIn.idleUntil(() -> ImageCache.getInstance().getBitmap(iconUrl) != null);
		ImageCache.getInstance().clearCaches(); // what the 30 s cleanup does

		XListView again = appsList(openFromScanScreen());
		ImageView icon = findIcon(again.getAdapter().getView(1, null, again));
		assertSame(BitmapDrawable.class, icon.getDrawable().getClass());
		assertSame(ImageCache.getInstance().getBitmap(iconUrl), ((BitmapDrawable) icon.getDrawable()).getBitmap());
	}

	private OfferAppActivity openFromScanScreen() {
		Activity scan = Robolectric.buildActivity(OneKeyScanActivity.class).setup().get();
		scan.findViewById(R.id.tuijian_btn).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(OfferAppActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OfferAppActivity.class, intent).setup().get();
	}

	/** The wall's two lists; waits for the first tab's page of 10 and returns that list. */
	private static XListView appsList(OfferAppActivity wall) {
		List<XListView> lists = findLists(wall.getWindow().getDecorView(), new ArrayList<XListView>());
		StandIn.idleUntil(() -> loaded(lists.get(0)) + loaded(lists.get(1)) == 10);
		return loaded(lists.get(0)) == 10 ? lists.get(0) : lists.get(1);
	}

	private static int loaded(XListView list) {
		return list.getAdapter().getCount() - 2;
	}

	private static View footer(XListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		return adapter.getView(adapter.getCount() - 1, null, list);
	}

	private static List<XListView> findLists(View view, List<XListView> found) {
		if (view instanceof XListView) {
			found.add((XListView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				findLists(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	private static List<String> texts(View view, List<String> found) {
		if (view instanceof TextView) {
			found.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	private static ImageView findIcon(View view) {
		if (view instanceof ImageView) {
			return (ImageView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ImageView found = findIcon(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
