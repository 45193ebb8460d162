/*
 * Handles balance messages that arrive on OfferManager's shared handler. On what=1 it reads the
 * adjusted balance from arg2. If "consume_all_jifen" is still false, it spends that amount with a
 * ConsumeListener that sets that key on success. Any other what shows a failure toast.
 */
package com.dortazo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;

final class PointsMessageCallback
  implements Handler.Callback
{
  private int points = 0;
  final OfferManager manager;

  PointsMessageCallback(OfferManager paramOfferManager)
  {
    this.manager = paramOfferManager;
  }

  public final boolean handleMessage(Message msg)
  {
    this.points = 0;
    this.points = msg.arg2;

    if (msg.what == 1)
    {
      System.out.println("curentJifen" + "===>" + this.points);
      if (!manager.prefs.getBoolean("consume_all_jifen", false))
      {
        DianJinPlatform.consume(this.manager.activity, this.points, new ConsumeListener(this.manager.activity, new String[] { "consume_all_jifen" }));
        this.points = 0;
      }

      switch (msg.arg1)
      {
      }
    }
    else
    {
      Toast.makeText(this.manager.activity, "对不起，获取信息失败，请重试！", 0).show();
    }

    // Returning false lets the Handler's own handleMessage run as well.
    return false;
  }
}
