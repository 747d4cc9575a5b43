package com.welritia.okey;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonKeys;

final class MessageCallback implements Handler.Callback {
    final SpecialOfferDontChip chip;

    MessageCallback(SpecialOfferDontChip chip) {
        this.chip = chip;
    }

    @Override
    public final boolean handleMessage(Message message) {

        if (message.what == 70) {
            try {
                chip.dialogHelper.show(chip.getString(R.string.Re_establishing_lost_connection));
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        if (message.what == 71) {
            try{
                chip.dialogHelper.hide();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if (message.what == 1066) {
            try {
                JSONObject json = new JSONObject(message.obj.toString());
                json.getBoolean(JsonKeys.success);
            } catch (JSONException error) {
                error.printStackTrace();
            }
        }
        // Forward everything except 1053 to the game screen while a game is running
        if (	message.what!=1053 && PlayingActivity.messageHandler != null && chip.appData.inGame) {
            Message temp = new Message();
            temp.copyFrom(message);
            PlayingActivity.messageHandler.sendMessage(temp);
        }

        return false;
    }
}
