/*
 * Scans one installed app through PackageManager and records the findings on a Program. Activities
 * whose class names are keys in AdListManagerUtils.adList mark the program as having ads and add
 * the mapped entries. Each requested permission becomes a pair: its group label, and its own label
 * and description. Exceptions are printed and swallowed, so a Program can be left partly filled.
 * startLoading calls start() on a new AppLoader built from the given activity, views and handler.
 */
package com.dortazo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.Program;
import com.utils.AdListManagerUtils;

import java.util.List;

public final class AdScanner
{

  public static void collectActivities(Context context, String packageName, Program program)
  {
    try
    {
      PackageManager pm = context.getPackageManager();
      // The package is looked up twice: the flag-0 call only yields the name again, and the second
      // call asks for activities. An unknown package throws here and is caught by the outer
      // handler.
      PackageInfo packageInfo = pm.getPackageInfo(pm.getPackageInfo(packageName, 0).packageName, PackageManager.GET_ACTIVITIES);
      try
      {
        ActivityInfo[] activities = packageInfo.activities;
        if (activities != null)
        {
          for (ActivityInfo activity : activities)
          {
            // Keys are matched against the fully qualified activity name, and each matching
            // activity adds its entry, so two activities mapped to one entry add it twice.
            if (AdListManagerUtils.adList.containsKey(activity.name))
            {
              program.setHaveAd(true);
              program.addAd(AdListManagerUtils.adList.get(activity.name));
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void collectPermissions(Context context, String packageName, Program program)
  {
    try
    {
      PackageManager pm = context.getPackageManager();
      PackageInfo packageInfo = pm.getPackageInfo(pm.getPackageInfo(packageName, 0).packageName, PackageManager.GET_PERMISSIONS);
      // This is null when the app requests no permissions, hence the check below.
      String[] permissions = packageInfo.requestedPermissions;
      if ((permissions != null) && (permissions.length > 0))
        for (String permission : permissions)
        {
          try
          {
            PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
            if (permissionInfo != null)
            {
              // [group label, "permission label,description"]
              String[] labels = new String[2];
              PermissionGroupInfo groupInfo = pm.getPermissionGroupInfo(permissionInfo.group, 0);
              labels[0] = groupInfo.loadLabel(pm).toString();
              // If loadDescription returns null, toString throws and only this permission is
              // skipped.
              labels[1] = (permissionInfo.loadLabel(pm).toString() + "," + permissionInfo.loadDescription(pm).toString());
              program.addPermissionl(labels);
            }
          }
          catch (Exception e)
          {
            // an unknown permission, or one without a group, is skipped; the rest are still read
            e.printStackTrace();
          }
        }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static List startLoading(Activity activity, Handler handler, TextView nameView, ImageView iconView, TextView countView)
  {
    new AppLoader(activity, iconView, nameView, countView, handler).start();
    // Returns null in every case.
    return null;
  }
}
