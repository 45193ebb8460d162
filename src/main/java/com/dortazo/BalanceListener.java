/*
 * Receives a balance result from the DianJin web service and turns it into a handler message. When
 * the network is usable, it subtracts a baseline balance kept in preferences and clamps the result
 * at zero. On status 0 it posts what=1 with the adjusted balance in arg2; on status -1 it posts
 * what=0. A listener made with the one-argument constructor has no handler, so it still records
 * the baseline but reports nothing.
 */
package com.dortazo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.nd.dianjin.webservice.WebServiceListener;

public final class BalanceListener extends WebServiceListener
{
  private Activity activity;
  private SharedPreferences prefs;
  private Handler handler = null;

  public BalanceListener(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  public BalanceListener(Activity paramActivity, Handler paramHandler)
  {
    this.activity = paramActivity;
    this.handler = paramHandler;
  }

  public final void onResponse(int paramInt, Object paramObject)
  {
    // The response payload is expected to be the balance as a Float.
    Float localFloat1 = (Float)paramObject;

    try
    {
      ConnectivityManager localConnectivityManager = (ConnectivityManager)this.activity.getSystemService("connectivity");
      NetworkInfo localNetworkInfo = null;
      if (localConnectivityManager != null)
        localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();

      // The network counts as usable only when an active network exists and reports itself
      // available.
      boolean isNetWorkOk = (localNetworkInfo != null) && (localNetworkInfo.isAvailable());

      if (isNetWorkOk)
      {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // The baseline defaults to 0 until the first response stores one.
        float removeJifen = this.prefs.getFloat("exist_jifen", 0.0F);

        // On the first response the whole balance is stored as a baseline that is excluded afterwards
        if (!this.prefs.getBoolean("consume_all_jifen", false))
        {
          removeJifen = localFloat1.floatValue();
          this.prefs.edit().putFloat("exist_jifen", removeJifen).commit();
          this.prefs.edit().putBoolean("consume_all_jifen", true).commit();
        }
        
        // The reported balance is the server balance minus the baseline. For example, a balance of
        // 75 with a baseline of 50 reports 25, and a balance of 40 against that baseline gives
        // -10, which is clamped to 0.
        Float curentJifen = Float.valueOf(localFloat1.floatValue() - removeJifen);

        if (curentJifen.floatValue() < 0.0F)
          curentJifen = Float.valueOf(0.0F);

        switch (paramInt)
        {
        case 0:
          if (this.handler != null)
          {
            Message localMessage2 = this.handler.obtainMessage();
            localMessage2.what = 1;
            localMessage2.arg1 = 0;
            // intValue truncates, so a balance of 25.9 is reported as 25.
            localMessage2.arg2 = curentJifen.intValue();
            this.handler.sendMessage(localMessage2);
          }

          break;
        case -1:
          if (this.handler != null)
          {
            Message localMessage1 = this.handler.obtainMessage();
            localMessage1.what = 0;
            this.handler.sendMessage(localMessage1);
          }
          break;
        }

      }
      else if (this.handler != null)
      {
        // The no-network toast appears only for listeners that were created with a handler.
        Toast.makeText(this.activity, "网络未连接，请连接网络", 0).show();
      }

    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
