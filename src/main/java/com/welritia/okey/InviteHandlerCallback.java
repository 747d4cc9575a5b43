/*
 * Dispatches messages posted to the invite screen by their what code: 70 and 71 show and hide a
 * reconnect loader, 1 invites the friend whose link is in obj, and 69 opens a buddy-request dialog
 * for obj.
 */
package com.welritia.okey;

import android.os.Handler;
import android.os.Message;

final class InviteHandlerCallback implements Handler.Callback
  {
      final Invite invite;
      
      InviteHandlerCallback(Invite invite)
      {
          this.invite = invite;
      }

      @Override
      public final boolean handleMessage(Message message)
      {
          if(message.what == 70)
              Invite.showLoaderMessage(invite, invite.getString(R.string.Re_establishing_lost_connection));
          if(message.what == 71)
              Invite.hideLoaderOf(invite);
          if(message.what == 1)
          {
              invite.inviteAll = false;
              String s = message.obj.toString();
              // If no friend's link matches, selectedIndex keeps its previous value.
              for(int i = 0; i < invite.friends.size(); i++)
                  if(invite.friends.get(i).link.equals(s))
                  {
                      invite.selectedIndex = i;
                      break;
                  }

              Invite.inviteFriendOf(invite, s);
          }
          if(message.what == 69)
              Invite.showBuddyRequestDialog(invite, message.obj.toString());
          // Pass a copy on to the game screen's handler as well
          if(PlayingActivity.messageHandler != null && invite.settings.inGame)
          {
              // A fresh copy is sent because the original message is still being dispatched here
              // and cannot be queued again.
              Message message1 = new Message();
              message1.copyFrom(message);
              PlayingActivity.messageHandler.sendMessage(message1);
          }
          // Returning false lets the Handler's own handleMessage run as well.
          return false;
      }
  }
