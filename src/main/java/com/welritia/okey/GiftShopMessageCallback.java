/*
 * Dispatches messages posted to the gift shop screen's handler by their what code. Codes 70 and 71
 * show and hide a reconnecting loader, 100 expands one category and refilters the gifts, and 1032
 * parses the gift list. Codes 1044 and 1065 save the store payload, open the store screen and
 * finish the activity. Both fall through to the default case, which copies the message to the game
 * screen's handler, when one exists, just as it does for any unknown code.
 */
package com.welritia.okey;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.ui.GiftGridAdapter;

import org.json.JSONException;
import org.json.JSONObject;

final class GiftShopMessageCallback implements Handler.Callback {
	
	final Activity_GiftShop activity;
	
	GiftShopMessageCallback(Activity_GiftShop activity_) {
		activity = activity_;
	}
	
	@Override
	public boolean handleMessage(Message message) {
		
		switch (message.what) {
			case 70: {
				Activity_GiftShop.showLoadingOf(activity, activity.getString(R.string.Re_establishing_lost_connection));
				break;
			}
			
			case 71: {
				Activity_GiftShop.hideLoading(activity);
				if (activity.gridView != null && activity.gridView.getAdapter() != null) {
					if (activity.gridView.getAdapter() instanceof GiftGridAdapter) {
						((GiftGridAdapter) activity.gridView.getAdapter()).notifyDataSetChanged();
					}
				}
				break;
			}
			
			case 100: {
				
				int position = message.arg1;
				
				// All categories are collapsed first so that only the chosen one stays expanded.
				// The position comes from arg1 and must be a valid index.
				for (int index = 0; index < activity.categories.size(); index++) {
					activity.categories.get(index).expanded = false;
				}
				activity.categories.get(position).expanded = true;
				
				activity.filterGiftsByCategory();
				
				break;
			}
			
			case 1032: {
				
				Activity_GiftShop.hideLoading(activity);
				
				try {
					JSONObject json = new JSONObject(message.obj.toString());
					Activity_GiftShop.parseGiftsOf(activity, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			
			case 1044: {
				
				Activity_GiftShop.hideLoading(activity);
				
				// The finish call is posted to the current thread's looper, so it runs after the
				// 1065 code below has already started the store screen.
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						activity.finish();
					}
				});
				
			}
			// falls through
			
			case 1065: {
				
				Activity_GiftShop.hideLoading(activity);
				
				try {
					JSONObject json = new JSONObject(message.obj.toString());
					
					activity.config.store.storeData = json;
					
					Intent intent = new Intent(activity, Store2.class);
					intent.putExtra("data", json.toString());
					activity.startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				activity.finish();
				
			}
			// falls through
			
			default: {
				// Forward everything else to the game screen
				if (PlayingActivity.messageHandler != null) {
					Message forwarded = new Message();
					// A fresh Message is sent because the one being handled is still in use by its
					// looper and cannot be sent again.
					forwarded.copyFrom(message);
					PlayingActivity.messageHandler.sendMessage(forwarded);
				}
				break;
			}
		}
		
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
	
}
