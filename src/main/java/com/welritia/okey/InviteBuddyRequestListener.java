/*
 * Answers a buddy invite shown in a dialog: a tap on the dialog's positive or negative button
 * turns the stored invite JSON into a reply and then closes the dialog. Both branches copy the
 * user, inviter and table ids from the message's nested data object, add an accepted flag of 1 or
 * 0, and send the result encrypted as an invite response.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.DialogHelper;
import utils.EncryptedSender;
import utils.JsonKeys;
import utils.MessageTypes;

final class InviteBuddyRequestListener implements View.OnClickListener
  {
      final Invite invite;
      final DialogHelper dialog;
      /**
       * Incoming invite message; its nested data object must hold user, inviter and table ids as
       * strings, or no reply is sent.
       */
      final JSONObject data;
      
      InviteBuddyRequestListener(Invite invite, DialogHelper dialog, JSONObject jsonobject)
      {
          this.invite = invite;
          this.dialog = dialog;
          this.data = jsonobject;
      }

      @Override
      public final void onClick(View view)
      {
          // Identity comparison against the dialog's buttons; a click from any other view does
          // nothing and leaves the dialog open.
          if(view == dialog.getPositiveButton())
          {
              try
              {
                  JSONObject jsonobject = new JSONObject();
                  jsonobject.put(JsonKeys.USER_ID, data.getJSONObject(JsonKeys.DATA).getString(JsonKeys.USER_ID));
                  jsonobject.put(JsonKeys.INVITER_ID, data.getJSONObject(JsonKeys.DATA).getString(JsonKeys.INVITER_ID));
                  jsonobject.put(JsonKeys.TABLE_ID, data.getJSONObject(JsonKeys.DATA).getString(JsonKeys.TABLE_ID));
                  // 1 = accepted
                  jsonobject.put(JsonKeys.ACCEPTED, 1);
                  EncryptedSender.sendEncrypted(jsonobject, MessageTypes.INVITE_RESPONSE);
              }
              catch(Exception exception)
              {
                  // A missing key or a send failure is only logged; no reply goes out, yet the
                  // dialog below still closes.
                  exception.printStackTrace();
              }
              dialog.dismiss();
          } else
          if(view == dialog.getNegativeButton())
          {
              try
              {
                  JSONObject jsonobject1 = new JSONObject();
                  jsonobject1.put(JsonKeys.USER_ID, data.getJSONObject(JsonKeys.DATA).getString(JsonKeys.USER_ID));
                  jsonobject1.put(JsonKeys.INVITER_ID, data.getJSONObject(JsonKeys.DATA).getString(JsonKeys.INVITER_ID));
                  jsonobject1.put(JsonKeys.TABLE_ID, data.getJSONObject(JsonKeys.DATA).getString(JsonKeys.TABLE_ID));
                  // 0 = declined
                  jsonobject1.put(JsonKeys.ACCEPTED, 0);
                  EncryptedSender.sendEncrypted(jsonobject1, MessageTypes.INVITE_RESPONSE);
              }
              catch(Exception exception1)
              {
                  exception1.printStackTrace();
              }
              dialog.dismiss();
          }
      }
  }
