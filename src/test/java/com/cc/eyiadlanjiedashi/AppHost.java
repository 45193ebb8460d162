package com.cc.eyiadlanjiedashi;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.OfferWallServer;
import standin.StandIn;

/**
 * The app's start in its host: `mvn test -Dtest=AppHost` (README). Starts the offer-wall stand-in,
 * brings up the launcher activity, lets the scan run to its end, prints what the screen shows and
 * saves a screenshot to target/screen.png. Not part of the test run (surefire runs *Test classes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	@Test
	public void start() throws Exception {
		OfferWallServer server = StandIn.start(RuntimeEnvironment.getApplication());
		try {
			ActivityController<OneKeyScanActivity> controller =
					Robolectric.buildActivity(OneKeyScanActivity.class).setup();
			OneKeyScanActivity activity = controller.get();
			StandIn.idleUntil(() -> activity.findViewById(R.id.test_rs_layout).getVisibility() == View.VISIBLE);
			View root = activity.getWindow().getDecorView();
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			System.out.println("==== " + activity.getClass().getSimpleName() + " ====");
			print(root);
			try {
				Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
				root.draw(new android.graphics.Canvas(bitmap));
				File file = new File("target/screen.png");
				try (FileOutputStream out = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("screenshot: " + file.getAbsolutePath());
			} catch (Throwable e) {
				System.out.println("no screenshot: " + e);
			}
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				StringBuilder line = new StringBuilder("  - ");
				collect(row, line);
				System.out.println(line);
			}
			return;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}

	private static void collect(View view, StringBuilder line) {
		if (view instanceof TextView) {
			line.append(((TextView) view).getText()).append("  ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), line);
			}
		}
	}
}
