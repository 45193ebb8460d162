/*
 * Runnable that ConsumeListener posts to the UI thread after a successful spend to show a short
 * success toast using the listener's activity.
 */
package com.dortazo;

import android.widget.Toast;

final class SuccessToast
  implements Runnable
{
  final ConsumeListener listener;

  SuccessToast(ConsumeListener paramConsumeListener)
  {
    this.listener = paramConsumeListener;
  }

  public final void run()
  {
    Toast.makeText(this.listener.activity, "恭喜，操作成功！", 0).show();
  }
}
