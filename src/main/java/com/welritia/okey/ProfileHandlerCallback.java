/*
 * Main-thread message callback for the profile screen, keyed on message.what. Each code is tested
 * with its own if rather than else-if, so every check runs for every message. Every message is
 * also copied to the buddies screen's static handler when one exists. The codes drive the loader,
 * the buddy-request dialog, the stored and shown player name, the profile picture, and the opening
 * of the avatar and private-chat screens.
 */
package com.welritia.okey;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import utils.DebugLog;
import utils.JsonKeys;
import utils.PreferenceManager;

final class ProfileHandlerCallback implements Handler.Callback
{
    final Profile_screen profileScreen;

    ProfileHandlerCallback(Profile_screen profile_screen)
    {
        profileScreen = profile_screen;
    }

    public final boolean handleMessage(Message message)
    {
        if (message.what == 70) 
        {
            profileScreen.loadProfile(profileScreen.getString(R.string.Re_establishing_lost_connection));
        }
        if (message.what == 71 || message.what == 1006)
        {
            Profile_screen.hideLoaderOf(profileScreen, 665);
        }
        if (message.what == 69)
        {
            DebugLog.logTagged(profileScreen.logTag, "  BuddyRequest received");
            profileScreen.dialog.showBuddyRequest(message.obj.toString());
        }
        // A fresh Message is built because the incoming one is still being dispatched and cannot
        // be sent again.
        if (Activity_Buddies.handler != null)
        {
            Message message1 = new Message();
            message1.what = message.what;
            message1.obj = message.obj;
            Activity_Buddies.handler.sendMessage(message1);
        }
        if (message.what == 1025)
        {
            Profile_screen.hideLoaderOf(profileScreen, 27);
            profileScreen.startActivity(new Intent(profileScreen.getApplicationContext(), Activity_AvtarSelection.class));
        }
        if (message.what == 42)
        {
            Profile_screen.hideLoaderOf(profileScreen, 24);
            try
            {
                DebugLog.logTagged(profileScreen.logTag, "Success..........");
                JSONObject jsonobject = new JSONObject(message.obj.toString());
                // The name is read from the payload's user-info object before anything is stored,
                // so a malformed payload throws before either update and is only printed.
                PreferenceManager.setPlayerName("" + jsonobject.getJSONObject(JsonKeys.USER_INFO).get(JsonKeys.USER_NAME));
                profileScreen.usernameText.setText((new StringBuilder(String.valueOf(jsonobject.getJSONObject(JsonKeys.USER_INFO).get(JsonKeys.USER_NAME).toString()))).toString());
            }
            catch (Exception exception1)
            {
                exception1.printStackTrace();
            }
        }
        if (message.what == 22)
        {
            profileScreen.imageLoader.loadImageUniversal(profileScreen.screenScaler.profileImage, profileScreen.ivProfilePic, R.drawable.photo_profile, profileScreen.pbP1);
            if (profileScreen.threeButtonDialog != null && profileScreen.threeButtonDialog.isShowing())
                profileScreen.threeButtonDialog.dismiss();
        }
        if (message.what == 1090)
        {
            Profile_screen.hideLoaderOf(profileScreen, 145);
            Intent intent = new Intent(profileScreen.context, PrivateChat.class);
            intent.putExtra("data", message.obj.toString());
            // The chat screen receives the raw payload together with the profile's userId.
            intent.putExtra("id", profileScreen.userId);
            profileScreen.startActivity(intent);
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
