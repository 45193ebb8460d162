/*
 * Background task that sets the online flag from the publish date, treating more than zero whole
 * days since publishing as online. It stores the result in OfferManager.onlineFlag and in the
 * "online_value" preference. When online and "remove_ad" is not set, it requests the balance with
 * the manager's handler so that PointsMessageCallback receives it.
 */
package com.dortazo;

import com.nd.dianjin.DianJinPlatform;

final class OnlineChecker
  implements Runnable
{
  final OfferManager manager;

  OnlineChecker(OfferManager paramOfferManager)
  {
    this.manager = paramOfferManager;
  }

  public final void run()
  {
    String onLine = "true";

    try
    {
      int days = OfferManager.daysSincePublish(OfferManager.readPublishDate(this.manager.activity));

      // A publish date of yesterday or earlier gives days >= 1 and online. The same day, or a
      // missing asset that falls back to today, gives 0 and offline.
      if (days > 0)
      {
        onLine ="true";
      }
      else
      {
        onLine ="false";
      }

      this.manager.onlineFlag = onLine;
      System.out.println(this.manager.channel + "==" + this.manager.onlineFlag);

      if ((this.manager.onlineFlag != null) && (this.manager.onlineFlag.trim().equals("true")))
      {
        this.manager.prefs.edit().putBoolean("online_value", true).commit();

        if (!manager.prefs.getBoolean("remove_ad", false))
          DianJinPlatform.getBalance(this.manager.activity, new BalanceListener(this.manager.activity, this.manager.handler));
      }
      else
      {
        this.manager.prefs.edit().putBoolean("online_value", false).commit();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
