/*
 * Scans the installed packages on a background thread and turns each one into a Program holding
 * its system or user type, owner name, label, package name, PNG icon bytes, requested permissions
 * with their group labels, and any ads matched from its activity names. getActivity and
 * getPermisson fill in the Program they are given, so each scan step calls them before passing the
 * record on. Each finished record goes to the caller's Handler as a Message whose what carries the
 * total package count. The Activity overload also updates a label, an icon and a progress counter
 * on the UI thread.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.Program;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class AppManagerUtil {

	/**
	 * Starts the scan and returns null at once. The Programs arrive one per message on handler, in
	 * package order. A package that throws anywhere in its step is logged and skipped, so fewer
	 * messages than what may arrive.
	 */
	public static List<Program> getInstalledApplications(final Activity context, final Handler handler,
			final TextView current_appname, final ImageView current_icon, final TextView total_app_count) {
		new Thread() {
			// Read and written only inside the UI-thread Runnable below, so the count advances in
			// the order the main thread runs those posts.
			private int finishedCount = 0;
			@Override
			public void run() {
				// One buffer is reused for every icon and reset after each copy, so one app's PNG
				// never carries the previous app's bytes.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					PackageManager pm = context.getPackageManager();
					List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(
							0);

					for (Iterator<PackageInfo> iter = packs.iterator(); iter.hasNext();) {
						PackageInfo info = iter.next();
						try {
							ApplicationInfo application = info.applicationInfo;
							final Program program = new Program();
							if ((application.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
								program.setAppType(Program.APP_TYPE_SYSTEM);
							} else {
								program.setAppType(Program.APP_TYPE_USER);
							}
							program.setUsername(pm.getNameForUid(application.uid));
							// Both helpers look the package up again by name and add to program
							// directly. Their own failures are logged inside them and do not stop
							// this package.
							getActivity(context, info.packageName,program);
							getPermisson(context, info.packageName,program);
							program.setName(application.loadLabel(pm).toString());
							program.setProcessName(application.packageName);

							Drawable drawable = application.loadIcon(pm);

							// The bitmap is drawn at the drawable's intrinsic size. A drawable
							// with no intrinsic size makes drawIcon throw, and this package is
							// then skipped.
							Bitmap icon = drawIcon(drawable);
							// PNG is lossless, so the quality value of 100 has no effect on the
							// output.
							icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
							
							// toByteArray returns a copy, so the reset that follows does not alter
							// the bytes stored in program.
							program.setIcon(baos.toByteArray());
							baos.flush();
							baos.reset();

							// Views may only be touched on the main thread; the icon shown there
							// is decoded back from the stored bytes.
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Bitmap icon = BitmapFactory.decodeByteArray(program.getIcon(), 0, program.getIcon().length);
									current_icon.setImageBitmap(icon);
									current_appname.setText(program.getName());
									finishedCount++;
									// Shows progress as done/total, for example 12/85 once the
									// twelfth post has run.
									total_app_count.setText(finishedCount + "/" + packs.size());
								}
							});	
							
							Message msg = handler.obtainMessage();
							// what holds the total package count rather than a message kind; obj
							// is the finished Program.
							msg.what = packs.size();
							msg.obj = program;
							handler.sendMessage(msg);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}finally{
					if(baos != null){
						try {
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
		
		
		return null;
	}

	/**
	 * Same scan as the overload above but without any view updates, so it needs only a Context.
	 */
	public static List<Program> getInstalledApplications(final Context context, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					PackageManager pm = context.getPackageManager();
					List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(
							0);

					for (Iterator<PackageInfo> iter = packs.iterator(); iter.hasNext();) {
						PackageInfo info = iter.next();
						try {
							ApplicationInfo application = info.applicationInfo;
							final Program program = new Program();
							if ((application.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
								program.setAppType(Program.APP_TYPE_SYSTEM);
							} else {
								program.setAppType(Program.APP_TYPE_USER);
							}
							program.setUsername(pm.getNameForUid(application.uid));
							getActivity(context, info.packageName,program);
							getPermisson(context, info.packageName,program);
							program.setName(application.loadLabel(pm).toString());
							program.setProcessName(application.packageName);

							Drawable drawable = application.loadIcon(pm);

							Bitmap icon = drawIcon(drawable);
							icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
							
							program.setIcon(baos.toByteArray());
							baos.flush();
							baos.reset();

							// The message is handled on the handler's own looper thread, not on
							// this worker thread.
							Message msg = handler.obtainMessage();
							msg.what = packs.size();
							msg.obj = program;
							handler.sendMessage(msg);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}finally{
					if(baos != null){
						try {
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
		
		
		return null;
	}

	/**
	 * 把图标画进一个位图：不是每个图标都是 BitmapDrawable（如自适应图标）
	 */
	public static Bitmap drawIcon(Drawable drawable) {
		// getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a fixed size,
		// which makes createBitmap throw; the callers here catch that for each package.
		Bitmap icon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		// Bounds must be set before draw, because a drawable's default bounds are empty and the
		// bitmap would stay transparent.
		drawable.setBounds(0, 0, icon.getWidth(), icon.getHeight());
		drawable.draw(new Canvas(icon));
		return icon;
	}

	/**
	 * Adds one {group label, "label,description"} pair to program for each requested permission it
	 * can resolve, in the order the package lists them. For example, a permission in a group
	 * labelled Location, with label L and description D, adds {Location, "L,D"}.
	 */
	public static void getPermisson(Context context, String pkgName, Program program) {
		try {
			PackageManager pm = context.getPackageManager();
			// The inner lookup yields the same package name. A package that is not installed
			// throws there, and nothing is added.
			PackageInfo packageInfo = pm.getPackageInfo(
					pm.getPackageInfo(pkgName, 0).packageName,
					PackageManager.GET_PERMISSIONS);
			String[] permissions = packageInfo.requestedPermissions;
			if (permissions != null && permissions.length > 0) {
				for (int i = 0; i < permissions.length; i++) {
					try {
						PermissionInfo permissionInfo = pm.getPermissionInfo(permissions[i], 0);
						if (permissionInfo != null) {
							PermissionGroupInfo permissionGroupInfo = pm.getPermissionGroupInfo(permissionInfo.group, 0);
							String permission_tablename = permissionGroupInfo.loadLabel(pm).toString();
							// loadDescription may return null; toString then throws, and the catch
							// below skips that permission as well.
							String permission_name = permissionInfo.loadLabel(pm).toString()+","+permissionInfo.loadDescription(pm).toString();
							program.addPermissionl(new String[]{permission_tablename,permission_name});
						}
					} catch (Exception ex) {
						// an unknown permission, or one without a group, is skipped; the rest are still read
						ex.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * For each activity whose full class name is a key in AdListManagerUtils.adList, marks program
	 * as having ads and adds the matching entry. An app with several matching activities gets one
	 * addAd call for each.
	 */
	public static void getActivity(Context context, String pkgName, Program program) {
		ActivityInfo[] activityInfos = null;

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(
					pm.getPackageInfo(pkgName, 0).packageName,
					PackageManager.GET_ACTIVITIES);

			try {
				activityInfos = packageInfo.activities;
				// activities is null when the package declares none, and such an app is left
				// unmarked.
				if(activityInfos != null){
					for (ActivityInfo s : activityInfos) {
						if(AdListManagerUtils.adList.containsKey(s.name)){
							program.setHaveAd(true);
							program.addAd(AdListManagerUtils.adList.get(s.name));
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
