/*
 * Routes messages posted to the dashboard's handler by their what code. Most codes hide or show
 * the dashboard loader, open another screen with the message's obj text as an extra, refresh
 * badges and chip labels, or show popups through Dashboard2's static helpers. Each code is tested
 * by its own if, with a few else-if chains, so a message runs only the blocks whose code matches.
 * Some codes relay a fresh message to another activity's static handler when that handler is
 * non-null, and a few send encrypted replies or schedule runnables. State is shared through
 * outer.gameData and its settings, which several blocks read and write.
 */
package com.welritia.okey;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.facebook.login.LoginManager;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.MessageTypes;
import utils.PreferenceManager;

final class DashboardHandlerCallback implements Handler.Callback {
    /**
     * The dashboard whose views, loader, dialogs and gameData every block reads or changes.
     */
    final Dashboard2 outer;

    DashboardHandlerCallback(Dashboard2 dashboard) {
        this.outer = dashboard;
    }

    @Override
    public final boolean handleMessage(Message messo) {
        if (messo.what == 555) {
            if (PlayingActivity.messageHandler != null) {
                Message message = new Message();
                message.what = 58;
            }

            this.outer.showLoader("Please Wait");
        }
        // Updates the quest badge here and relays the same code to QuestActivity when its handler
        // exists.
        if (messo.what == 9878) {
            this.outer.updateQuestBadge();

            // A new Message is built for each relay because a Message instance that has already
            // been queued cannot be sent again.
            if (QuestActivity.handler != null) {
                Message message1 = new Message();
                message1.what = 9878;
                QuestActivity.handler.sendMessage(message1);
            }
        }
        // Opens the quest screen with the raw obj text as its "data" extra once the loader is
        // hidden; obj must be non-null, since toString is called on it.
        if (messo.what == 162) {
            Dashboard2.hideLoaderOf(this.outer, 99);

            Intent intent11 = new Intent(this.outer.context, QuestActivity.class);
            intent11.putExtra("data", messo.obj.toString());
            this.outer.startActivity(intent11);
        } else if (messo.what == 3232) {
            try {
                // A reload failure is only logged, so the later blocks still run.
                GameConfig.reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These three codes each hide the loader and open a screen. Only the leaderboard gets no
        // data extra, and both it and the buddies screen are told they were not opened from a
        // table.
        if (messo.what == 1037) {
            Dashboard2.hideLoaderOf(this.outer, 1);

            Intent intent10 = new Intent(this.outer, Leaderboard.class);
            intent10.putExtra("isFromTable", false);
            this.outer.startActivity(intent10);
        } else if (messo.what == 1094) {
            Dashboard2.hideLoaderOf(this.outer, 8);

            Intent intent9 = new Intent(this.outer.context, Activity_Buddies.class);
            intent9.putExtra("isFromTable", false);
            intent9.putExtra("data", messo.obj.toString());
            this.outer.startActivity(intent9);
        } else if (messo.what == 1054) {
            Dashboard2.hideLoaderOf(this.outer, 0);

            Intent intent8 = new Intent(this.outer.context, Activity_Notification.class);
            intent8.putExtra("data", messo.obj.toString());
            this.outer.startActivity(intent8);
        }
        // Stops the special-deal countdown only if one exists, then hides its frame with
        // INVISIBLE, which keeps its layout space.
        if (messo.what == 1010101012) {
            if (this.outer.specialDealTimer != null) {
                this.outer.specialDealTimer.cancel();
                Dashboard2.clearSpecialDealTimer(this.outer);
            }

            this.outer.specialFrame.setVisibility(View.INVISIBLE);
        }
        // Codes 70 and 71 pair up: 70 shows the reconnect loader text and 71 hides the loader
        // again.
        if (messo.what == 70) {
            this.outer.showLoader(this.outer.getString(R.string.Re_establishing_lost_connection));
        }
        if (messo.what == 71) {
            Dashboard2.hideLoaderOf(this.outer, 22);
        }
        // Hides the loader, then checks FLAG. A false FLAG always ends in the Message popup with
        // the server's MESSAGE text, whatever the error code or special offer; a true FLAG shows
        // nothing.
        if (messo.what == 1053) {
            try {
                Dashboard2.hideLoaderOf(this.outer, 92);
                JSONObject data = new JSONObject(messo.obj
                        .toString());

                if (!data.getBoolean(JsonKeys.FLAG)) {
                    if ((data.has("errorCode")) && (data.getString("errorCode")
                            .equals("1020"))) {
                        if (this.outer.gameData.settings.specialOffer != null) {
                            if (this.outer.gameData.settings.specialOffer.has("Chips")) {
                                Dashboard2.showMessagePopupOf(this.outer, this.outer
                                        .getResources()
                                        .getString(R.string.Message), data
                                        .getString(JsonKeys.MESSAGE));
                            } else {
                                Dashboard2.showMessagePopupOf(this.outer, this.outer
                                        .getResources()
                                        .getString(R.string.Message), data
                                        .getString(JsonKeys.MESSAGE));
                            }
                        } else {
                            Dashboard2.showMessagePopupOf(this.outer, this.outer
                                    .getResources().getString(R.string.Message),
                                    data.getString(JsonKeys.MESSAGE));
                        }
                    } else {
                        Dashboard2.showMessagePopupOf(this.outer, this.outer
                                .getResources().getString(R.string.Message),
                                data.getString(JsonKeys.MESSAGE));
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Dismisses whatever dialog dialogHelper currently holds.
        if (messo.what == 1098) {
            this.outer.dialogHelper.dismiss();
        }
        int type7 = messo.what;
        if (messo.what == 1161) {
            Dashboard2.updateMagicTimerText(this.outer);
        }
        // Refreshes the entry-chips label from singleEntryChips after hiding the loader; code 1188
        // does the same update without touching the loader.
        if (messo.what == 1163) {
            Dashboard2.hideLoaderOf(this.outer, 90);
            this.outer.entryChipsValue
                    .setText(this.outer.gameData
                            .formatChips(this.outer.gameData.singleEntryChips) +
                            "");
        }
        int type8 = messo.what;
        if (messo.what == 1162) {
            this.outer.requestTableJoin();
        }
        // Shows the badge counter only for a positive badgeCount, so 0 or a negative count hides
        // it with GONE and frees its space.
        if (messo.what == 53) {
            if (this.outer.gameData.badgeCount > 0) {
                this.outer.facebookCountText.setVisibility(View.VISIBLE);
                this.outer.facebookCountText
                        .setText(this.outer.gameData.badgeCount +
                                "");
            } else {
                this.outer.facebookCountText.setVisibility(View.GONE);
            }
            this.outer.refreshBadges();
            Message message2 = new Message();
            message2.what = 53;
            // The badge update is relayed to the playing screen only while gameData.inGame is set.
            if ((PlayingActivity.messageHandler != null) &&
                    (this.outer.gameData.inGame)) {
                PlayingActivity.messageHandler.sendMessage(message2);
            }
            // Schedules DashboardPendingCountDelayRunnable 31000 ms later on a Handler bound to
            // the current thread's looper, so each code-53 message posts its own delayed
            // follow-up.
            new Handler().postDelayed(new DashboardPendingCountDelayRunnable(this), 31000L);
        }

        int type10 = messo.what;
        if (messo.what == 189) {
            // Chip counts below 10000 use numberFormat and larger ones use GameConfig.formatChips:
            // 9999 goes through numberFormat, 10000 through formatChips. Coins follow the chips
            // threshold rather than their own.
            if (this.outer.gameData.chips < 10000L) {
                this.outer.chipsText.setText(this.outer.gameData.numberFormat
                        .format(this.outer.gameData.chips) + "");
                this.outer.coinText.setText(this.outer.gameData.numberFormat
                        .format(this.outer.gameData.coins) + "");
            } else {
                this.outer.chipsText.setText(GameConfig.formatChips(this.outer.gameData.chips) + "");
                this.outer.coinText.setText(GameConfig.formatChips(this.outer.gameData.coins) + "");
            }
        }

        // Starts a Facebook login asking for public_profile, user_friends and email, then
        // registers DashboardFacebookLoginCallback on the dashboard's callbackManager for the
        // login result.
        if (messo.what == 5) {
            this.outer.showLoader("Please Wait");
            this.outer.loginManager = LoginManager.getInstance();
            this.outer.loginManager.logInWithReadPermissions(this.outer, Arrays.asList(new String[] { "public_profile", "user_friends", "email" }));

            this.outer.loginManager.registerCallback(this.outer.callbackManager, new DashboardFacebookLoginCallback(this.outer));
        }
        int type11 = messo.what;
        if (messo.what == 8888) {
            // arg1 carries the new progress value directly, with no obj payload.
            this.outer.levelSeekBar.setProgress(messo.arg1);
        }
        if (messo.what == 30) {
            this.outer.showLoader("Please Wait");
        }
        // Stores the parsed table info in settings before opening Coin_per, so it is cached even
        // though the screen receives the same text as its OBJ extra.
        if (messo.what == 16) {
            Dashboard2.hideLoaderOf(this.outer, 203);
            try {
                JSONObject joData = new JSONObject(messo.obj.toString());
                this.outer.gameData.settings.tableInfo = joData;
                if (messo.obj.toString().length() > 0) {
                    Intent intent7 = new Intent(this.outer.getApplicationContext(), Coin_per.class);

                    intent7.putExtra("OBJ", messo.obj.toString());
                    this.outer.startActivity(intent7);
                    this.outer.overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                }
            } catch (JSONException e11) {
                e11.printStackTrace();
            }
        }
        // Both codes refresh the badges. The full magic sound plays only for 1052, with
        // pendingBonusCount above 0, while the app is in the foreground and the screen is
        // unlocked.
        if ((messo.what == 1052) || (messo.what == 1083)) {
            try {
                if ((Dashboard2.isAppInForeground(this.outer)) && (!Dashboard2.isScreenLocked(this.outer))) {
                    if ((messo.what == 1052) &&
                            (this.outer.gameData.pendingBonusCount > 0)) {
                        SoundManager.playMagicFull();
                    }
                }
                this.outer.refreshBadges();
            } catch (Exception e12) {
                e12.printStackTrace();
            }
        }
        // Unlike 1052, this plays the sound whenever the app is visible and unlocked, with no
        // pending-count check.
        if (messo.what == 1088) {
            try {
                this.outer.refreshBadges();
                if ((Dashboard2.isAppInForeground(this.outer)) && (!Dashboard2.isScreenLocked(this.outer))) {
                    SoundManager.playMagicFull();
                }
            } catch (Exception e13) {
                e13.printStackTrace();
            }
        }
        if (messo.what == 515) {
            // Runs DashboardPlayNowRunnable after a 500 ms delay rather than at once.
            new Handler().postDelayed(new DashboardPlayNowRunnable(this), 500L);
        }
        // The obj text is parsed as JSON first; if it fails, the exception skips the chip, coin
        // and level-bar updates and both relays.
        if (messo.what == 1063) {
            try {
                JSONObject profileData = new JSONObject(messo.obj.toString());
                this.outer.chipsText.setText("" + this.outer.gameData.numberFormat.format(this.outer.gameData.chips));
                if (this.outer.gameData.chips < 10000L) {
                    this.outer.chipsText.setText("" + this.outer.gameData.numberFormat
                            .format(this.outer.gameData.chips));
                    this.outer.coinText.setText(this.outer.gameData.numberFormat
                            .format(this.outer.gameData.coins) + "");
                } else {
                    this.outer.chipsText.setText(GameConfig.formatChips(this.outer.gameData.chips) + "");
                    this.outer.coinText.setText(GameConfig.formatChips(this.outer.gameData.coins) + "");
                }
                this.outer.levelSeekBar.setProgress(this.outer.gameData.levelProgress);
                // Forwards a fresh 1063 to the daily-bonus and scratch screens when their static
                // handlers are set.
                if (DailyBonusActivity.uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 1063;
                    DailyBonusActivity.uiHandler.sendMessage(msg);
                }
                if (Activity_scratchGame.messageHandler != null) {
                    Message message6 = new Message();
                    message6.what = 1063;
                    Activity_scratchGame.messageHandler.sendMessage(message6);
                }
            } catch (Exception e14) {
                e14.printStackTrace();
            }
        }
        if (messo.what == 1039) {
            DebugLog.logTagged("Dashboard2", " Daily Bonus Response");
            try {
                // The busy flag is cleared before parsing, so it is cleared even when the response
                // fails to parse.
                this.outer.gameData.dailyBonusBusy = false;
                JSONObject lobbyData = new JSONObject(messo.obj.toString());

                // A missing or negative totalChips shows the not-ready popup, which is skipped if
                // the activity is finishing. A value of 0 or more opens DailyBonusActivity with
                // the full response.
                if (lobbyData.getJSONObject("data").has("totalChips")) {
                    if (lobbyData.getJSONObject("data").getInt("totalChips") < 0) {
                        if (!this.outer.isFinishing()) {
                            Dashboard2.showMessagePopupOf(this.outer, this.outer
                                    .getResources().getString(R.string.DailyReward), this.outer.getResources().getString(R.string.DailyReward_not_ready));
                        }
                    } else {
                        Intent intent6 = new Intent(this.outer, DailyBonusActivity.class);
                        intent6.putExtra(JsonKeys.DATA, lobbyData.toString());
                        this.outer.startActivity(intent6);
                    }
                } else {
                    if (!this.outer.isFinishing()) {
                        Dashboard2.showMessagePopupOf(this.outer, this.outer
                                .getResources().getString(R.string.DailyReward), this.outer.getResources().getString(R.string.DailyReward_not_ready));
                    }
                }
            } catch (JSONException e15) {
                e15.printStackTrace();
            }
        }
        // Restarts the dashboard with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
        // existing Dashboard2 in the task, then empties the cached buddy requests.
        if (messo.what == 1003) {
            DebugLog.logTagged("Dashboard2", " Facebook Signup Success");
            Dashboard2.hideLoaderOf(this.outer, 500);
            Intent intent6 = new Intent(this.outer, Dashboard2.class);
            intent6.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.outer.startActivity(intent6);
            try {
                this.outer.gameData.settings.buddyRequests.clear();
                JSONObject joResponse = new JSONObject(messo.obj
                        .toString());

                JSONObject joData = joResponse.getJSONObject(JsonKeys.DATA);
                // A special offer in the response is cached and shown at most once while
                // specialOfferShown stays true after the first display.
                if (joData.has(JsonKeys.SPECIAL_OFFER)) {
                    if (!this.outer.gameData.specialOfferShown) {
                        JSONObject specialOffer = joData.getJSONObject(JsonKeys.SPECIAL_OFFER);
                        this.outer.gameData.settings.specialOffer = specialOffer;

                        Intent intent2 = new Intent(this.outer.getApplicationContext(), New_special_offer.class);

                        intent2.putExtra(JsonKeys.SPECIAL_OFFER, specialOffer
                                .toString());
                        this.outer.startActivity(intent2);
                        this.outer.gameData.specialOfferShown = true;
                    }
                }
            } catch (Exception e16) {
                e16.printStackTrace();
            }
        }
        // On a true flag, the access token from DATA is sent back as a FACEBOOK_RESPONSE with
        // IS_FACEBOOK set to 1.
        if (messo.what == 1035) {
            Dashboard2.hideLoaderOf(this.outer, 111);
            JSONObject responseFB = new JSONObject();
            try {
                JSONObject obj = new JSONObject(messo.obj.toString());

                if (obj.getBoolean("flag") == true) {
                    String token = obj.getJSONObject(JsonKeys.DATA).getString(JsonKeys.ACCESS_TOKEN);
                    responseFB.put(JsonKeys.ACCESS_TOKEN, token);
                    responseFB.put(JsonKeys.IS_FACEBOOK, 1);

                    EncryptedSender.sendEncrypted(responseFB, MessageTypes.FACEBOOK_RESPONSE);
                } else {
                    // On failure, errorCode "1020" leads to the buy-chips popup whatever the
                    // special offer holds, and other codes lead to a plain message popup. A
                    // missing errorCode or msg throws, and then no popup appears.
                    Dashboard2.hideLoaderOf(this.outer, 55);
                    String msg = obj.getString("msg");
                    if (obj.getString("errorCode").equals("1020")) {
                        if (this.outer.gameData.settings.specialOffer != null) {
                            if (this.outer.gameData.settings.specialOffer.has("Chips")) {
                                Dashboard2.showBuyChipsPopup(this.outer, msg);
                            } else {
                                Dashboard2.showBuyChipsPopup(this.outer, msg);
                            }
                        } else {
                            Dashboard2.showBuyChipsPopup(this.outer, msg);
                        }
                    } else {
                        Dashboard2.showMessagePopupOf(this.outer, this.outer
                                .getResources().getString(R.string.Message), msg);
                    }
                }
            } catch (Exception e18) {
                e18.printStackTrace();
            }
        }

        // Restarts the dashboard before reading the reply, so a playing screen started below is
        // launched after it and opens over it.
        if (messo.what == 1006) {
            Intent intent = new Intent(this.outer.context, Dashboard2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.outer.startActivity(intent);
            this.outer.loadingDialog.hide();
            try {
                this.outer.loadingDialog.hide();
                JSONObject obj = new JSONObject(messo.obj.toString());
                // The && reads errorCode only when flag is true. Success requires errorCode
                // "0000"; any other result shows msg under an "Alert" title when msg is present,
                // and otherwise nothing.
                if ((obj.getBoolean("flag")) &&
                        (obj.getString("errorCode").equals("0000"))) {
                    DebugLog.logTagged("Dashboard2", " GetTableInfo Response    ");

                    Intent intent3 = new Intent(this.outer.context, PlayingActivity.class);
                    intent3.putExtra("DATA", messo.obj
                            .toString());
                    // Rejoin carries the dashboard's current joiningTable value.
                    intent3.putExtra("Rejoin", this.outer.joiningTable);
                    this.outer.startActivity(intent3);
                } else if (obj.has("msg")) {
                    String reason = obj.getString("msg");
                    Dashboard2.showMessagePopupOf(this.outer, "Alert", reason);
                }
            } catch (Exception e19) {
                e19.printStackTrace();
            }
        }

        if (messo.what == 1065) {
            Dashboard2.hideLoaderOf(this.outer, 201);
            try {
                JSONObject resp = new JSONObject(messo.obj
                        .toString());
                // The store response is cached in settings as well as passed to Store2 as text.
                this.outer.gameData.settings.storeData = resp;
                Intent intent2 = new Intent(this.outer, Store2.class);
                intent2.putExtra("data", resp.toString());
                this.outer.startActivity(intent2);
            } catch (JSONException e20) {
                e20.printStackTrace();
            }
        }
        int type22 = messo.what;
        if (messo.what == 1093) {
            Dashboard2.hideLoaderOf(this.outer, 202);
            String result = messo.obj.toString();
            Intent intent = new Intent(this.outer, Activity_UnlockVIP.class);

            intent.putExtra(JsonKeys.DATA, result);
            this.outer.startActivity(intent);
        }

        // Clears vipUnlockPending only if it was set; other 1489 messages do nothing.
        if ((messo.what == 1489) && (this.outer.gameData.vipUnlockPending)) {
            this.outer.gameData.vipUnlockPending = false;
        }

        if (messo.what == 1978) {
            try {
                this.outer.refreshBadges();
            } catch (Exception e21) {
                e21.printStackTrace();
            }
        }

        // Opening the profile and saving its data use separate try blocks, so a failure starting
        // the screen still lets chips, level and token be stored.
        if (messo.what == 1004) {
            try {
                Dashboard2.hideLoaderOf(this.outer, 86);
                Intent intent2 = new Intent(this.outer, Profile_screen.class);
                intent2.putExtra("data", messo.obj
                        .toString());
                this.outer.startActivity(intent2);
            } catch (Exception e22) {
                e22.printStackTrace();
            }
            try {
                JSONObject obj = new JSONObject(messo.obj
                        .toString());
                JSONObject profileData = obj.getJSONObject(JsonKeys.DATA);
                this.outer.gameData.chips = profileData.getLong(JsonKeys.CHIPS);

                this.outer.gameData.levelCurrent = profileData.getJSONObject(JsonKeys.LEVEL).getInt(JsonKeys.LEVEL_NUMBER);
                String token = profileData.getString(JsonKeys.TOKEN);
                // The token from the profile is persisted through PreferenceManager before the
                // chip label is refreshed.
                PreferenceManager.setToken(token);
                if (this.outer.gameData.chips < 10000L) {
                    this.outer.chipsText.setText(this.outer.gameData.numberFormat.format(this.outer.gameData.chips) + "");
                } else {
                    this.outer.chipsText.setText(GameConfig.formatChips(this.outer.gameData.chips) + "");
                }
            } catch (Exception e23) {
                e23.printStackTrace();
            }
        }

        if (messo.what == 58) {
            Dashboard2.showMessagePopupOf(this.outer, this.outer
                    .getResources().getString(R.string.Alert), this.outer.getResources()
                    .getString(R.string.You_didnt_take_action_2_times_so_system_automatically_lead_you_to_Dashboard));
        }

        // Challenges are shown only when challengeEnabled is set and the dashboard is active.
        // DashboardChallengeNeverListener clears challengeEnabled, after which these messages are
        // dropped.
        if (messo.what == 1153) {
            String data = messo.obj.toString();
            if ((this.outer.gameData.challengeEnabled) && (this.outer.dashboardActive)) {
                this.outer.runOnUiThread(new DashboardChallengePopupRunnable(this, data));
            }
        }

        if (messo.what == 1154) {
            Dashboard2.showOnlineBuddyNotification(this.outer, messo.obj.toString());
        }

        // Codes 1155 and 1156 lead to the same reward popup.
        if (messo.what == 1156) {
            this.outer.showRewardPopup(messo.obj.toString());
        }

        if (messo.what == 1155) {
            this.outer.showRewardPopup(messo.obj.toString());
        }

        if (messo.what == 69) {
            DebugLog.logTagged("Dashboard2", "  BuddyRequest received");
            Dashboard2.showBuddyRequestPopup(this.outer, messo.obj.toString());
        }

        if (messo.what == 1188) {
            this.outer.entryChipsValue
                    .setText(this.outer.gameData
                            .formatChips(this.outer.gameData.singleEntryChips) +
                            "");
        }

        // Returning false tells the Handler the message was not fully consumed, so its own
        // handleMessage also runs.
        return false;
    }
}
