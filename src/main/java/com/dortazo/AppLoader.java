/*
 * Walks every installed package on a background thread and builds a Program record for each one. A
 * record holds the system or user type, the owning user name, the activities and permissions
 * gathered by AdScanner, the label, the package name and a PNG-encoded icon. Each record goes to
 * the UI thread through LoaderUiUpdater, which refreshes the icon, name and progress views, and
 * also to the supplied Handler. A package that throws is logged and skipped, so the remaining
 * packages still load.
 */
package com.dortazo;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.Program;
import com.utils.AppManagerUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

final class AppLoader extends Thread
{
  /**
   * Progress counter, incremented only by LoaderUiUpdater on the UI thread.
   */
  int count = 0;
  final Handler handler;
  final ImageView iconView;
  final TextView nameView;
  final TextView countView;
  final Activity activity;

  AppLoader(Activity activity,
		  ImageView iconView,
		  TextView nameView,
		  TextView countView,
		  Handler handler)
  {
    this.activity = activity;
    this.iconView = iconView;
    this.nameView = nameView;
    this.countView = countView;
    this.handler = handler;
  }

  public final void run()
  {
    // One stream is reused for every icon. It is reset after each copy so one icon's bytes never
    // end up in the next, and it is closed in the finally block.
    ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
    try
    {
      PackageManager pm = this.activity.getPackageManager();
      List<PackageInfo> packageList = this.activity.getPackageManager().getInstalledPackages(0);

      for (PackageInfo pi : packageList)
      {
        try
        {
          ApplicationInfo appInfo = pi.applicationInfo;
          Program info = new Program();

	      // A set FLAG_SYSTEM bit marks a preinstalled system app; every other package is classed
	      // as a user app.
	      if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
			  info.setAppType(Program.APP_TYPE_SYSTEM);
          else
			  info.setAppType(Program.APP_TYPE_USER);

          info.setUsername(pm.getNameForUid(appInfo.uid));

		  AdScanner.collectActivities(this.activity, pi.packageName, info);
		  AdScanner.collectPermissions(this.activity, pi.packageName, info);

          info.setName(appInfo.loadLabel(pm).toString());
          
          info.setProcessName(appInfo.packageName);
          AppManagerUtil.drawIcon(appInfo.loadIcon(pm)).compress(Bitmap.CompressFormat.PNG, 100, imageStream);
          // toByteArray returns a copy, so the Program keeps its own icon bytes after the reset
          // below.
          info.setIcon(imageStream.toByteArray());
          imageStream.flush();
          imageStream.reset();
          this.activity.runOnUiThread(new LoaderUiUpdater(this, info, packageList));
          Message msg = this.handler.obtainMessage();
          // what carries the total package count, not the position; with 120 installed packages,
          // every message has what = 120.
          msg.what = packageList.size();
          msg.obj = info;
          this.handler.sendMessage(msg);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        imageStream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }
}
