/*
 * Handles the confirm button of the unlock dialog. When the balance captured at dialog time covers
 * the cost, it spends that many points through DianJinPlatform, and ConsumeListener then marks the
 * given preference keys true on success; otherwise it shows a toast with the current points.
 */
package com.dortazo;

import android.content.DialogInterface;
import android.widget.Toast;

import com.nd.dianjin.DianJinPlatform;

final class ConsumeClickListener
  implements DialogInterface.OnClickListener
{
  final OfferManager manager;
  final int currentPoints;
  final int cost;
  final String[] keys;

  ConsumeClickListener(OfferManager paramOfferManager, int paramInt1, int paramInt2, String[] paramArrayOfString)
  {
    this.manager = paramOfferManager;
    this.currentPoints = paramInt1;
    this.cost = paramInt2;
    this.keys = paramArrayOfString;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    // This compares the points snapshot taken when the dialog was built, not a fresh balance; for
    // example, 60 points against a cost of 60 passes.
    if (this.currentPoints >= this.cost)
    {
      DianJinPlatform.consume(this.manager.activity, new Float(this.cost), new ConsumeListener(this.manager.activity, this.keys));
    }
    else
    {
      Toast.makeText(this.manager.activity, "对不起，积分不足，您当前积分为" + this.currentPoints + "积分", 1).show();
    }
  }
}
