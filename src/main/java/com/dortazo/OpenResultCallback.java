/*
 * Handles the balance message that BalanceListener sends for queryPointsThenOpen. On what=1 with
 * arg1=0, it shows a dialog with the title, the current points and the fixed price of 60. The
 * dialog's confirm button spends points through ConsumeClickListener, and its neutral button opens
 * the offer wall. Any other what shows a failure toast.
 */
package com.dortazo;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

final class OpenResultCallback
  implements Handler.Callback
{
  final OfferManager manager;
  final int cost = 60;
  final String[] keys;
  final String title;

  OpenResultCallback(OfferManager paramOfferManager, String[] paramArrayOfString, String paramString)
  {
    this.manager = paramOfferManager;
    this.keys = paramArrayOfString;
    this.title = paramString;
  }

  public final boolean handleMessage(Message msg)
  {
    // arg2 holds BalanceListener's baseline-adjusted, truncated balance.
    int currentPoints = msg.arg2;

    if (msg.what == 1)
    {
	  switch (msg.arg1)
      {
      case 0:
        View localView = LayoutInflater.from(this.manager.activity).inflate(2130903046, null);
        ((TextView)localView.findViewById(2131165213)).setText(this.title + "您当前积分为" + currentPoints + "积分，要永久开启该功能只需要" + 60 + "积分，一旦开启将永久有效，您可以完全免费获取积分!");

        AlertDialog.Builder localBuilder1 = new AlertDialog.Builder(this.manager.activity).setTitle("温馨提示").setView(localView).setPositiveButton("立即开启", new ConsumeClickListener(this.manager, currentPoints, 60, this.keys)).setNeutralButton("免费获积分", new OfferWallClickListener(this.manager));
        localBuilder1.show();

        break;
      }
    }
    else
    {
      Toast.makeText(this.manager.activity, "对不起，打开失败，请重试！", 0).show();
    }

    // Returning false lets the Handler's own handleMessage run as well.
    return false;
  }
}
