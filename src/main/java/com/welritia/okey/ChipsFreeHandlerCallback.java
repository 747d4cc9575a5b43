/*
 * Routes handler messages to the Chips_free screen by their what code. It can show or hide the
 * loader, store the received store data and switch to Store2, open an app's store page, set the
 * status text, or close the screen. Each code is tested in its own if, so exactly one branch runs
 * for a given message.
 */
package com.welritia.okey;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class ChipsFreeHandlerCallback
  implements Handler.Callback
{
  final Chips_free chipsFree;

  ChipsFreeHandlerCallback(Chips_free paramChips_free)
  {
    this.chipsFree = paramChips_free;
  }

  @Override
  public final boolean handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 70)
      Chips_free.showLoaderOnUiThread(this.chipsFree, this.chipsFree.getResources().getString(R.string.Re_establishing_lost_connection));
    if (paramMessage.what == 71)
      this.chipsFree.hideLoader();
    if (paramMessage.what == 1065)
    {
      this.chipsFree.hideLoader();
      try
      {
        // The message object's string form must be JSON; if parsing fails, the stack trace is
        // printed, the loader stays hidden and the screen stays open.
        JSONObject localJSONObject = new JSONObject(paramMessage.obj.toString());
        this.chipsFree.user.profile.storeData = localJSONObject;
        Intent localIntent1 = new Intent(this.chipsFree, Store2.class);
        localIntent1.putExtra("data", localJSONObject.toString());
        this.chipsFree.startActivity(localIntent1);
        // Finishing after startActivity closes this screen so that Store2 replaces it.
        this.chipsFree.finish();
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
    if (paramMessage.what == 10)
    {
      String str = paramMessage.obj.toString();
      // The message object is taken as an app id and appended to the store details URL.
      Intent localIntent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + str));
      this.chipsFree.startActivity(localIntent2);
    }
    if (paramMessage.what == 1010101010)
      this.chipsFree.statusText.setText(paramMessage.obj.toString());
    if (paramMessage.what == 1010101011)
      this.chipsFree.finish();
    // Returning false lets the Handler's own handleMessage also run for every message.
    return false;
  }
}
