/*
 * Runnable that ConsumeListener posts to the UI thread to show a short failure toast using the
 * listener's activity.
 */
package com.dortazo;

import android.widget.Toast;

final class FailureToast
  implements Runnable
{
  final ConsumeListener listener;

  FailureToast(ConsumeListener paramConsumeListener)
  {
    this.listener = paramConsumeListener;
  }

  public final void run()
  {
    Toast.makeText(this.listener.activity, "对不起，操作失败，请重试！", 0).show();
  }
}
