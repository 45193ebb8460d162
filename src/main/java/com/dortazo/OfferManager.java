/*
 * Drives the points-based unlock flow built on DianJinPlatform. The constructor reads the
 * UMENG_CHANNEL metadata and initializes the platform. When a channel is set, checkOnlineStatus
 * requests the balance and starts OnlineChecker on a new thread, whose balance reply comes back
 * through the shared handler to PointsMessageCallback. showUnlockPrompt offers either a balance
 * lookup through queryPointsThenOpen, answered by OpenResultCallback, or the offer wall. The
 * helper classes read and write the activity, prefs, channel and onlineFlag fields directly.
 */
package com.dortazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.nd.dianjin.DianJinPlatform;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class OfferManager
{
  /**
   * A Handler built this way binds to the constructing thread's Looper, so the manager must be
   * created on a Looper thread such as the UI thread.
   */
  Handler handler = new Handler(new PointsMessageCallback(this));

  SharedPreferences prefs;

  Activity activity = null;

  String onlineFlag;

  String channel = "";

  public OfferManager(Activity activity)
  {
	this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    try
    {
	  // 128 is PackageManager.GET_META_DATA, which is required for metaData to be filled in.
	  ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 128);
      channel = info.metaData.getString("UMENG_CHANNEL");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A failed lookup or missing metadata leaves the channel empty, and checkOnlineStatus then
      // does nothing.
      channel = "";
    }

    DianJinPlatform.initialize(activity, 0, "YOUR_APP_KEY");
    this.activity = activity;
  }

  /**
   * Joins all lines of the "publishdate" asset without separators and trims the result. If the
   * asset cannot be read, today's date in yyyy-MM-dd is used, which makes daysSincePublish return
   * 0.
   */
  public static String readPublishDate(Context context)
  {
    String publishData = "";

    try
    {
      InputStreamReader inputReader = new InputStreamReader(context.getAssets().open("publishdate"));
      BufferedReader bufReader = new BufferedReader(inputReader);

      String line = "";

      while ((line = bufReader.readLine()) != null)
      {
        publishData = publishData + line;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();

      Format dateformat = new SimpleDateFormat("yyyy-MM-dd");
      publishData = dateformat.format(new Date());
    }

    return publishData.trim();
  }

  /**
   * Counts whole days from the given yyyy-MM-dd date, taken as local midnight, to now, using
   * integer division of milliseconds. A date two and a half days back gives 2, and a future date
   * gives a negative count. A parse failure is only logged, so callers must pass a parseable date.
   */
  public static int daysSincePublish(String publish_date)
  {
    Date now = null;
    long iDay = 0L;

    try
    {
      Format dateformat = new SimpleDateFormat("yyyy-MM-dd");
      now = (Date) dateformat.parseObject(publish_date);
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }

    long l = now.getTime();
    Date now2 = new Date();
    iDay = (now2.getTime() - l) / (24*60*60*1000L);

    System.out.println("publish_date=" + publish_date + ",iDay=" + iDay);

    return (int)iDay;
  }

  public final void checkOnlineStatus()
  {
    if ((this.channel == null) || (this.channel.trim().equals("")))
    {
      return;
    }

    // The one-argument BalanceListener has no handler, so this call only records the baseline
    // balance on first use.
    DianJinPlatform.getBalance(this.activity, new BalanceListener(this.activity));

    new Thread(new OnlineChecker(this)).start();
  }

  public final void showUnlockPrompt(String paramString)
  {
    // The positive button fetches the balance and can lead on to the spend dialog; the neutral
    // button opens the offer wall in portrait.
    new AlertDialog.Builder(this.activity).setTitle("提示").setMessage(paramString + ",因为你还没有完全开启该功能，如果完全开启该功能，您可以使用本软件所有功能，并且永久有效，完全开启该功能只需要60积分，积分可以完全免费获取。").setPositiveButton("我的积分", new FetchPointsListener(this)).setNeutralButton("免费获积分", new OfferWallCancelListener(this)).show();
  }

  final void queryPointsThenOpen(String title, String[] keys)
  {
    // Each query gets its own handler and callback that carry its keys and title, so separate
    // queries share no message state.
    Handler handler = new Handler(new OpenResultCallback(this, keys, title));
    DianJinPlatform.getBalance(this.activity, new BalanceListener(this.activity, handler));
  }

  public final void openOfferWall()
  {
    DianJinPlatform.showOfferWall(this.activity, DianJinPlatform.Oriention.SENSOR);
  }
}
