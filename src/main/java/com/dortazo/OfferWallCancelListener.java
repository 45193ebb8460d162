/*
 * Dialog button handler for the neutral button of OfferManager's unlock prompt. It dismisses the
 * dialog and opens the DianJin offer wall in portrait orientation.
 */
package com.dortazo;

import android.content.DialogInterface;

import com.nd.dianjin.DianJinPlatform;

final class OfferWallCancelListener
  implements DialogInterface.OnClickListener
{
  final OfferManager manager;

  OfferWallCancelListener(OfferManager paramOfferManager)
  {
    this.manager = paramOfferManager;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    DianJinPlatform.showOfferWall(this.manager.activity, DianJinPlatform.Oriention.PORTRAIT);
  }
}
