/*
 * Stand-in for the Umeng feedback SDK's reply notification style (com.umeng.fb.NotificationType),
 * which is not served by any registry. Only the value the app uses.
 */
package com.umeng.fb;

public enum NotificationType {
	AlertDialog
}
