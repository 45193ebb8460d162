package com.nd.dianjin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.cc.eyiadlanjiedashi.OneKeyScanActivity;
import com.cc.eyiadlanjiedashi.R;
import com.dortazo.OfferManager;
import com.nd.dianjin.webservice.WebServiceListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.Ledger;
import standin.OfferWallServer;
import standin.StandIn;

/** Points balance and spending through DianJinPlatform and the offer-wall stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	private Context app;
	private OfferWallServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		server = StandIn.start(app);
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** Paid account (test only): spending takes from the balance. */
	static class PaidLedger implements Ledger {
		float balance;

		PaidLedger(float balance) {
			this.balance = balance;
		}

		public float balance() {
			return balance;
		}

		public int spend(float amount) {
			if (amount > balance) {
				return 6002;
			}
			balance -= amount;
			return 0;
		}

		public int reportInstall(int appId) {
			return 0;
		}

		public int earn(int appId) {
			return 0;
		}
	}

	static class Recorder<T> extends WebServiceListener<T> {
		volatile boolean called;
		int code;
		T data;

		@Override
		public void onResponse(int code, T data) {
			this.code = code;
			this.data = data;
			called = true;
		}
	}

	@Test
	public void startUpChecksBalanceAndTakesBaseline() {
		int before = server.getRequestCount(2005);
		int spent = server.getRequestCount(2006);
		Robolectric.buildActivity(OneKeyScanActivity.class).setup();
		// one balance query at start, one more from OnlineChecker (publish date is in the past)
		StandIn.idleUntil(() -> server.getRequestCount(2005) >= before + 2 && prefs.contains("online_value"));
		StandIn.idleUntil(() -> prefs.getBoolean("consume_all_jifen", false));
		assertTrue(prefs.getBoolean("online_value", false));
		assertEquals(0f, prefs.getFloat("exist_jifen", -1f), 0f);
		assertEquals(spent, server.getRequestCount(2006));
	}

	private AlertDialog walkToOpenDialog(OfferManager manager) {
		manager.showUnlockPrompt("屏蔽广告");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 我的积分
		StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void unlockPromptRefusesWithZeroPoints() {
		int spent = server.getRequestCount(2006);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AlertDialog open = walkToOpenDialog(new OfferManager(activity));
		TextView text = open.findViewById(R.id.dianjoy_tip_text);
		assertTrue(text.getText().toString().contains("您当前积分为0积分"));
		open.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 立即开启
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("对不起，积分不足，您当前积分为0积分", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("openvip_save_success", false));
		assertEquals(spent, server.getRequestCount(2006));
	}

	@Test
	public void paidAccountSpends60PointsAndStoresKey() {
		PaidLedger ledger = new PaidLedger(100);
		server.setLedger(ledger);
		// the start-up check already took the baseline of 0 points
		prefs.edit().putBoolean("consume_all_jifen", true).putFloat("exist_jifen", 0f).commit();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AlertDialog open = walkToOpenDialog(new OfferManager(activity));
		TextView text = open.findViewById(R.id.dianjoy_tip_text);
		assertTrue(text.getText().toString().contains("您当前积分为100积分"));
		open.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 立即开启
		StandIn.idleUntil(() -> prefs.getBoolean("openvip_save_success", false));
		assertEquals(40f, ledger.balance, 0f);
	}

	@Test
	public void noNetworkAnswersMinusOneWithoutRequest() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		int before = server.getRequestCount(2005);
		Recorder<Float> balance = new Recorder<Float>();
		DianJinPlatform.getBalance(app, balance);
		StandIn.idleUntil(() -> balance.called);
		assertEquals(-1, balance.code);
		assertEquals(Float.valueOf(0f), balance.data);
		assertEquals(before, server.getRequestCount(2005));
	}

	@Test
	public void balanceWithoutImeiOrMacAddress() {
		WifiInfo noMac = ShadowWifiInfo.newInstance();
		shadowOf(noMac).setMacAddress(null);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(noMac);
		Recorder<Float> balance = new Recorder<Float>();
		DianJinPlatform.getBalance(app, balance);
		StandIn.idleUntil(() -> balance.called);
		assertEquals(0, balance.code);
	}

	@Test
	public void serverCodesReachListener() {
		Recorder<Integer> unpaid = new Recorder<Integer>();
		DianJinPlatform.consume(app, 60f, unpaid);
		StandIn.idleUntil(() -> unpaid.called);
		assertEquals(DianJinPlatform.DIANJIN_ERROR_BALANCE_NO_ENOUGH, unpaid.code);
		assertEquals(Integer.valueOf(6002), unpaid.data);

		// a server that refuses the session: the request fails as a network error
		OfferWallServer other = new OfferWallServer();
		other.start();
		try {
			System.setProperty("dianjin.server.url", other.getUrl()); // prefs still hold the first server's key
			Recorder<Float> balance = new Recorder<Float>();
			DianJinPlatform.getBalance(app, balance);
			StandIn.idleUntil(() -> balance.called);
			assertEquals(-1, balance.code);
			assertEquals(1, other.getRequestCount(2001));
			assertEquals(0, other.getRequestCount(2005));
		} finally {
			other.stop();
			System.setProperty("dianjin.server.url", server.getUrl());
		}
	}

	@Test
	public void sessionOpenedOnceAndReused() {
		OfferWallServer fresh = new OfferWallServer();
		fresh.start();
		try {
			System.setProperty("dianjin.server.url", fresh.getUrl());
			app.getSharedPreferences("publickey", 0).edit().putString("key", fresh.getPublicKeyHex()).commit();
			fresh.setLedger(new PaidLedger(80));
			Recorder<Float> first = new Recorder<Float>();
			Recorder<Integer> spend = new Recorder<Integer>();
			Recorder<Float> second = new Recorder<Float>();
			DianJinPlatform.getBalance(app, first);
			StandIn.idleUntil(() -> first.called);
			DianJinPlatform.consume(app, 60f, spend);
			StandIn.idleUntil(() -> spend.called);
			DianJinPlatform.getBalance(app, second);
			StandIn.idleUntil(() -> second.called);
			assertEquals(Float.valueOf(80f), first.data);
			assertEquals(0, spend.code);
			assertEquals(Float.valueOf(20f), second.data);
			assertEquals(1, fresh.getRequestCount(2001));
		} finally {
			fresh.stop();
		}
	}
}
