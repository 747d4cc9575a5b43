/*
 * Routes messages posted to the invite screen's handler by their what code: reconnect loader (70),
 * refresh (71), invite-all button visibility (2222), sending one invite (67), filling the list
 * from a server reply (1051) and a buddy request (69). Most checks are separate ifs, so a message
 * passes each in turn, and during a game a copy is forwarded to the playing screen before the
 * buddy-request check.
 */
package com.welritia.okey;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.EncryptedSender;
import utils.JsonKeys;
import utils.MessageTypes;

final class TableInviteHandlerCallback implements Handler.Callback {
	
	final Invite_playscreen	owner;		
	
	TableInviteHandlerCallback(Invite_playscreen aServer) {
		this.owner = aServer;
	}	

	@Override
	public final boolean handleMessage(Message msg) {				
		if (msg.what == 70) {
			Invite_playscreen.showLoader(this.owner, this.owner.getString(R.string.Re_establishing_lost_connection));			
		}
		
		if(msg.what == 71){						
			this.owner.refresh();								
		}						
		if(msg.what == 2222){	
			// If obj is true, the button is hidden; otherwise it shows only while searchLength is
			// 0.
			if((Boolean)msg.obj)
				this.owner.inviteAllButton.setVisibility(View.INVISIBLE);
			else{
	        	if(this.owner.searchLength>0)
	        		this.owner.inviteAllButton.setVisibility(View.INVISIBLE);
		        else
		        	this.owner.inviteAllButton.setVisibility(View.VISIBLE);
			}
			this.owner.searchBox.requestFocus();
			this.owner.searchBox.setSelection(this.owner.searchBox.length());
		}
		
		if (msg.what == 67) {	
			
			try {
				// arg1 is the row position; its flag is set only for a non-empty flags array, but
				// displayIds is indexed either way.
				if(this.owner.inviteFlags.length>0)this.owner.inviteFlags[msg.arg1]=true;
				JSONArray receiverIds = new JSONArray();
				receiverIds.put(this.owner.displayIds[msg.arg1]);
				JSONObject invite = new JSONObject();
				// A failed put is only logged, so the invite is still sent with the fields added
				// so far.
				try {					
					invite.put("ReceiverIds", receiverIds);					
					invite.put(JsonKeys.TABLE_TYPE, this.owner.gameInfo.settings.tableType);
					invite.put("deck", this.owner.gameInfo.settings.deck);
					invite.put("gut", this.owner.gameInfo.settings.gut);
								
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				EncryptedSender.sendEncrypted(invite,MessageTypes.mjtrType);
				this.owner.gridView.setAdapter(null);
				// Rebuild the adapter so the updated invite flags are shown
				this.owner.adapter = this.owner.new InviteListAdapter(this.owner, this.owner.displayNames, this.owner.displayIds,this.owner.onlineStatuses,this.owner.inviteFlags,this.owner.displayPhotos);
				this.owner.gridView.setAdapter(this.owner.adapter);
						
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if (msg.what == 1051) {					
			// The loader is hidden before parsing, so it disappears even if the reply is not valid
			// JSON.
			this.owner.dataHelper.hide();
			try {
				JSONObject value = new JSONObject(msg.obj.toString());												
				this.owner.populateList(value);
			} catch (JSONException e) {
				e.printStackTrace();
			}				
		}		
		// Forward a copy of every message to the playing screen while it is active
		if(PlayingActivity.messageHandler!=null && owner.gameInfo.inGame){			
				Message message=new Message();
				message.copyFrom(msg);				
				PlayingActivity.messageHandler.sendMessage(message);				
		}
		if(msg.what==69){	
			Invite_playscreen.showBuddyRequestDialog(this.owner,msg.obj.toString());
		}		
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
