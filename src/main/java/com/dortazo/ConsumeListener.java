/*
 * Handles the result of a points spend. On status 0 it writes true to each given key in the
 * default preferences; on status -1 it writes nothing. Either way it shows a success or failure
 * toast on the UI thread, except when the first key is "consume_all_jifen", so that the internal
 * baseline spend stays silent.
 */
package com.dortazo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nd.dianjin.webservice.WebServiceListener;

public final class ConsumeListener extends WebServiceListener
{
  Activity activity = null;
  private String[] keys;

  public ConsumeListener()
  {
  }

  public ConsumeListener(Activity paramActivity, String[] paramArrayOfString)
  {
    this.activity = paramActivity;
    this.keys = paramArrayOfString;
  }

  public final void onResponse(int paramInt, Object paramObject)
  {
    SharedPreferences prefs;
    switch (paramInt)
    {
    case 0:
      prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);

      // Each key is committed in its own edit.
      for (String key : keys)
        prefs.edit().putBoolean(key, true).commit();

      if ((keys.length > 0) && (!keys[0].equals("consume_all_jifen")))
      {
        this.activity.runOnUiThread(new SuccessToast(this));
      }

      break;
    case -1:

      if ((keys.length > 0) && (!keys[0].equals("consume_all_jifen")))
      {
        this.activity.runOnUiThread(new FailureToast(this));
      }
    }
  }
}
