/*
 * Returns the default display's size as {shorter side, longer side}, whatever the current
 * orientation; an 800 by 480 landscape screen gives {480, 800}.
 */
package com.nd.dianjin.other;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
	public static Integer[] getScreenSize(Context context) {
		int width = 0;
		int height = 0;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		if (display.getWidth() < display.getHeight()) {
			height = display.getHeight();
			width = display.getWidth();
		} else {
			width = display.getHeight();
			height = display.getWidth();
		}
		return new Integer[] { width, height };
	}
}
