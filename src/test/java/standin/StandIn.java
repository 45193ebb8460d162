package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the offer-wall stand-in server (one per test sandbox, reused) and points the
 * SDK at it (system property dianjin.server.url, prefs "publickey"/"key"). Each start() resets the
 * ledger to {@link UnpaidLedger}.
 */
public final class StandIn {
	private static OfferWallServer server;

	private StandIn() {
	}

	public static synchronized OfferWallServer start(Context context) {
		if (server == null || !server.isRunning()) {
			server = new OfferWallServer();
			server.start();
		}
		server.setLedger(new UnpaidLedger());
		System.setProperty("dianjin.server.url", server.getUrl());
		context.getSharedPreferences("publickey", Context.MODE_PRIVATE).edit()
				.putString("key", server.getPublicKeyHex()).commit();
		return server;
	}

	/** Idles the main looper and sleeps until cond holds; fails after about 10 s. */
	public static void idleUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
