/*
 * Runs after a round result and shows the first frame again. Its play label comes from cardState:
 * "0" gives the paid label with the coin image, and any other value gives the free label with the
 * coin image hidden.
 */
package com.welritia.okey;

import android.view.View;

final class HiLowDelayedHide implements Runnable
{
    final HiLowMessageCallback callback;

    HiLowDelayedHide(HiLowMessageCallback hilowmessagecallback)
    {
        callback = hilowmessagecallback;
    }

    public final void run()
    {
        callback.activity.firstFrame.setVisibility(View.VISIBLE);
        if(callback.activity.cardState.equals("0"))
        {
            // The paid label always shows a cost of 1.
            callback.activity.playForText.setText((new StringBuilder()).append(callback.activity.getResources().getString(R.string.Play_for)).append(" 1").toString());
            callback.activity.coinImage.setVisibility(View.VISIBLE);
        } else
        {
            callback.activity.playForText.setText(callback.activity.getResources().getString(R.string.Play_For_Free));
            callback.activity.coinImage.setVisibility(View.GONE);
        }
    }
}
