/*
 * Opens ResultScreen for a finished round. The winners array is turned into JSON text with
 * toString and passed under the DATA key, and the winning-cards message is passed under the
 * "WinnerCards" extra.
 */
package com.welritia.okey;

import android.content.Intent;

import org.json.JSONArray;

import utils.JsonKeys;

/** Runnable posted after a round ends - opens the result screen */
final class ShowResultRunnable implements Runnable {
    final PlayingActivity activity;
    final JSONArray winners;
    final String message;

    ShowResultRunnable(PlayingActivity activity, JSONArray winners, String message) {
        this.activity = activity;
        this.winners = winners;
        this.message = message;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, ResultScreen.class);
        intent.putExtra(JsonKeys.DATA, winners.toString());
        intent.putExtra("WinnerCards", message);
        activity.startActivity(intent);
    }
}
