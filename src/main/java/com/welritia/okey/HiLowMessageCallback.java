/*
 * Dispatches Hi-Lo game messages from a Handler by their what code and applies each one to the
 * shared Activity_hilow fields and views. Two codes show or hide the reconnect loader, and two
 * codes forward the raw payload to another screen and finish this one. Code 13 opens a round with
 * its card, cost and free-play count, or falls back to the buy-coins dialog when its data is
 * empty. Code 14 shows the result: it either starts a chip count-up timer, or shows the win text
 * and posts HiLowDelayedHide two seconds later. JSON failures are printed and the rest of that
 * branch is skipped.
 */
package com.welritia.okey;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Timer;

import org.json.JSONObject;

import utils.JsonKeys;
import utils.PreferenceManager;

final class HiLowMessageCallback
    implements android.os.Handler.Callback
{
    final Activity_hilow activity;

    HiLowMessageCallback(Activity_hilow activity_hilow)
    {
        activity = activity_hilow;
    }

    public final boolean handleMessage(Message message)
    {
        // Code 70 shows the loader with the reconnecting text, and 71 hides it again.
        if(message.what == 70)
            Activity_hilow.showLoader(activity, activity.getString(R.string.Re_establishing_lost_connection));
        if(message.what == 71)
            Activity_hilow.hideLoader(activity);
        if (message.what == 16)
        {
            Activity_hilow.hideLoader(activity);
            try
            {
                // The parsed payload is stored as the store response first. A non-empty payload is
                // then passed unchanged as the OBJ extra to Coin_per, and this activity finishes.
                JSONObject jsonobject = new JSONObject(message.obj.toString());
                activity.gameConfig.store.response = jsonobject;
                if (message.obj.toString().length() > 0)
                {
                    Intent intent = new Intent(activity.getApplicationContext(), Coin_per.class);
                    intent.putExtra("OBJ", message.obj.toString());
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        } else
        if (message.what == 1065)
        {
            // Passes the raw payload to Store2 as the data extra and closes this activity; unlike
            // code 16, this branch leaves the loader as it is.
            Intent intent = new Intent(activity.getApplicationContext(), Store2.class);
            intent.putExtra("data", message.obj.toString());
            activity.startActivity(intent);
            activity.finish();
        }

        if(message.what == 14)
        {
            // A result ends the round: the spinner is hidden and free mode is cleared before the
            // payload is parsed.
            activity.progressBar.setVisibility(View.GONE);
            activity.isFreeMode = false;
            try
            {
                JSONObject jsonobject1 = (new JSONObject(message.obj.toString())).getJSONObject(JsonKeys.DATA);
                activity.cardName = jsonobject1.getString("nCard");
                if(activity.cardName != null)
                {
                    // The closed card's current animation is cleared and the card is raised above
                    // its siblings before the to-middle animation starts.
                    activity.closedCard.clearAnimation();
                    activity.closedCard.bringToFront();
                    activity.closedCard.setAnimation(activity.toMiddleAnimation);
                    activity.closedCard.startAnimation(activity.toMiddleAnimation);
                }
                activity.autoRepeat = jsonobject1.getString("win");
                // autoRepeat and usedFreeRound both come from the same "win" key, one as text and
                // one as a boolean.
                activity.usedFreeRound = jsonobject1.getBoolean("win");
                activity.pendingCost = jsonobject1.getInt("winc");
                activity.cardState = jsonobject1.getString(JsonKeys.PLAY_TYPE);
                // The text "true" selects the count-up path; any other value selects the plain
                // result message.
                if(activity.autoRepeat.equals("true"))
                {
                    activity.messageText.setText(activity.getResources().getString(R.string.Keep_Playing_and_Win_upto));
                    activity.pendingWinText = jsonobject1.getString("reward");
                    String chipText = jsonobject1.getString(JsonKeys.CHIPS);
                    activity.chipText.setText(chipText);
                    activity.gameConfig.chips = jsonobject1.getLong("uc");
                    // Worked example with chips 105: winCount = 105 / 2 = 52, spareCount = 104 and
                    // playCount = 104 / 20 = 5. The display therefore starts at half the chips,
                    // and HiLowTimerTask adds 5 on each tick.
                    activity.winCount = jsonobject1.getInt(JsonKeys.CHIPS) / 2;
                    activity.spareCount = activity.winCount + activity.winCount;
                    activity.playCount = activity.spareCount / 0x14;
                    activity.timer = new Timer();
                    // The first tick comes after 70 ms and then one every 50 ms; this callback
                    // never cancels the Timer.
                    activity.timer.scheduleAtFixedRate(new HiLowTimerTask(this), 70L, 50L);
                    activity.chipText.setText((new StringBuilder()).append("").append(jsonobject1.getInt(JsonKeys.CHIPS)).toString());
                } else
                {
                    activity.messageText.setText(activity.getResources().getString(R.string.PlayHilomessage));
                    // A positive winChips shows the formatted win; zero or a negative value shows
                    // the better-luck text.
                    int winChips = jsonobject1.getInt("winChips");
                    if(winChips > 0)
                        activity.winChipsText.setText((new StringBuilder()).append(activity.getResources().getString(R.string.You_won)).append(" ").append(activity.gameConfig.numberFormat.format(winChips)).append(" ").append(activity.getResources().getString(R.string.Chips)).toString());
                    else
                        activity.winChipsText.setText(activity.getResources().getString(R.string.Opps_Better_Luck_Next_Time));
                    (new Handler()).postDelayed(new HiLowDelayedHide(this), 2000L);
                }
            }
            catch(Exception exception1)
            {
                exception1.printStackTrace();
            }
        }
        // Refreshes both cost labels from the stored diamondCost and ignores the payload.
        if(message.what == 15)
        {
            activity.freeCountText.setText((new StringBuilder()).append(" ").append(activity.gameConfig.diamondCost).toString());
            activity.coinText.setText((new StringBuilder()).append(" ").append(activity.gameConfig.diamondCost).toString());
            activity.coinIcon.setVisibility(View.VISIBLE);
        }
        if(message.what == 13)
        {
            Activity_hilow.hideLoader(activity);
            try
            {
                JSONObject jsonobject2 = (new JSONObject(message.obj.toString())).getJSONObject(JsonKeys.DATA);
                // An empty data object means no round can start, so the else branch hides both
                // frames and offers the buy-coins dialog.
                if(jsonobject2.length() > 0)
                {
                    // Opens the round: both guess buttons become fully opaque and clickable, and
                    // the first frame gives way to the main frame.
                    activity.isRoundOpen = true;
                    activity.isFreeMode = true;
                    activity.mainFrame.setVisibility(View.VISIBLE);
                    activity.freeCountLayout.setVisibility(View.VISIBLE);
                    activity.lowButton.setAlpha(1.0F);
                    activity.highButton.setAlpha(1.0F);
                    activity.lowButton.setClickable(true);
                    activity.highButton.setClickable(true);
                    activity.progressBar.setVisibility(View.GONE);
                    activity.firstFrame.setVisibility(View.GONE);
                    String s = jsonobject2.getString("card");
                    activity.gameId = jsonobject2.getString(JsonKeys.GAME_ID);
                    String s2 = jsonobject2.getString(JsonKeys.CHIPS);
                    activity.pendingCost = jsonobject2.getInt("winc");
                    activity.chipText.setText(s2);
                    Activity_hilow.showOpenCard(activity, s);
                    activity.cardState = jsonobject2.getString(JsonKeys.PLAY_TYPE);
                    // dfhl replaces the free-play count only when cardState is "1", and the
                    // diamond cost is read only when it is "0". Without these keys, the values
                    // stored from earlier messages stay.
                    if(jsonobject2.has("dfhl") && activity.cardState.equals("1"))
                        activity.gameConfig.freePlayCount = jsonobject2.getInt("dfhl");
                    if(jsonobject2.has(JsonKeys.DIAMOND_COST) && activity.cardState.equals("0"))
                    {
                        PreferenceManager.setIsFree("0");
                        activity.gameConfig.diamondCost = jsonobject2.getInt(JsonKeys.DIAMOND_COST);
                        activity.coinIcon.setVisibility(View.VISIBLE);
                        activity.messageText.setText(activity.getResources().getString(R.string.Use_Gold_Coins_to));
                    }
                    // The label depends only on the stored freePlayCount, so a count above zero
                    // hides the coin icon whatever cardState is.
                    if(activity.gameConfig.freePlayCount > 0)
                    {
                        activity.freeCountText.setText((new StringBuilder()).append(activity.getResources().getString(R.string.Free_Play_Count)).append(" ").append(activity.gameConfig.freePlayCount).toString());
                        activity.coinIcon.setVisibility(View.GONE);
                    } else
                    {
                        activity.freeCountText.setText((new StringBuilder()).append("Play With ").append(activity.gameConfig.diamondCost).append(" diamond").toString());
                        activity.coinText.setText((new StringBuilder()).append(" ").append(activity.gameConfig.diamondCost).toString());
                        activity.coinIcon.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    activity.freeCountLayout.setVisibility(View.GONE);
                    activity.mainFrame.setVisibility(View.GONE);
                    Activity_hilow.showBuyCoinsDialog(activity);
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        // Returning false means the Handler's own handleMessage also runs for every message.
        return false;
    }
}
