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

import com.model.AdModel;
import com.model.Program;
import com.utils.AdListManagerUtils;

import java.util.List;

public final class AppScanner2
{

  public static void collectActivities(Context paramContext, String paramString, Program paramAppEntry)
  {
    try
    {
      PackageManager localPackageManager = paramContext.getPackageManager();
      PackageInfo localPackageInfo1 = localPackageManager.getPackageInfo(localPackageManager.getPackageInfo(paramString, 0).packageName, 1);
      try
      {
        ActivityInfo[] arrayOfActivityInfo = localPackageInfo1.activities;
        if (arrayOfActivityInfo != null)
        {
          int i = arrayOfActivityInfo.length;
          for (int j = 0; j < i; j++)
          {
            ActivityInfo localActivityInfo = arrayOfActivityInfo[j];
            if (AdListManagerUtils.adList.containsKey(localActivityInfo.name))
            {
              paramAppEntry.setHaveAd(true);
              AdModel localKnownActivity = (AdModel)AdListManagerUtils.adList.get(localActivityInfo.name);
              paramAppEntry.addAd(localKnownActivity);
            }
          }
        }
      }
      catch (Exception localException2)
      {
        localException2.printStackTrace();
      }
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
  }

  public static void collectPermissions(Context paramContext, String paramString, Program paramAppEntry)
  {
    try
    {
      PackageManager localPackageManager = paramContext.getPackageManager();
      PackageInfo localPackageInfo1 = localPackageManager.getPackageInfo(paramString, 0);
      PackageInfo localPackageInfo2 = localPackageManager.getPackageInfo(localPackageInfo1.packageName, 4096);
      String[] arrayOfString1 = localPackageInfo2.requestedPermissions;
      if ((arrayOfString1 != null) && (arrayOfString1.length > 0))
        for (int i = 0; ; i++)
        {
          int j = arrayOfString1.length;
          if (i >= j)
            break;
          try
          {
            PermissionInfo localPermissionInfo = localPackageManager.getPermissionInfo(arrayOfString1[i], 0);
            if (localPermissionInfo != null)
            {
              // [group label, "permission label,description"]
              String[] arrayOfString2 = new String[2];
              PermissionGroupInfo localPermissionGroupInfo = localPackageManager.getPermissionGroupInfo(localPermissionInfo.group, 0);
              arrayOfString2[0] = localPermissionGroupInfo.loadLabel(localPackageManager).toString();
              arrayOfString2[1] = (localPermissionInfo.loadLabel(localPackageManager).toString() + "," + localPermissionInfo.loadDescription(localPackageManager).toString());
              paramAppEntry.addPermissionl(arrayOfString2);
            }
          }
          catch (Exception localException2)
          {
            // an unknown permission, or one without a group, is skipped; the rest are still read
            localException2.printStackTrace();
          }
        }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public static List startLoading(Activity paramActivity, Handler paramHandler, TextView paramTextView1, ImageView paramImageView, TextView paramTextView2)
  {
    new AppLoader(paramActivity, paramImageView, paramTextView1, paramTextView2, paramHandler).start();
    return null;
  }
}
