/*
 * Dialog button handler that dismisses the prompt and shows a toast saying the points are being
 * fetched. It then starts a balance query whose answer offers to unlock the feature stored under
 * the "openvip_save_success" preference key.
 */
package com.dortazo;

import android.content.DialogInterface;
import android.widget.Toast;

final class FetchPointsListener
  implements DialogInterface.OnClickListener
{
  final OfferManager manager;

  FetchPointsListener(OfferManager paramOfferManager)
  {
    this.manager = paramOfferManager;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    Toast.makeText(this.manager.activity, "正在获取你的积分，请稍等...", 1).show();
    // An empty title makes the follow-up dialog text begin directly with the balance sentence.
    this.manager.queryPointsThenOpen("", new String[] { "openvip_save_success" });
  }
}
