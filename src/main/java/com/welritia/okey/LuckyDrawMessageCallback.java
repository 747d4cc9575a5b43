/*
 * Handles messages for the lucky-draw screen by their what code. Each code runs one block that
 * first calls onLoaderFinished with a number, then parses JSON text from msg.obj into the screen's
 * views. Code 1100 fills the winner panel. Codes 1101 and 1102 load draw info, and 1102 also
 * switches to the my-cards tab. Code 1093 stores product info, sets up billing once, then loads
 * either the winner view or the draw data.
 */
package com.welritia.okey;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.ui.LuckyDrawWinnerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonKeys;

final class LuckyDrawMessageCallback implements Handler.Callback {
	final Activity_LuckyDraw activity;

	LuckyDrawMessageCallback(Activity_LuckyDraw activity) {
		this.activity = activity;
	}

	public boolean handleMessage(Message msg) {

		// Code 70 shows the progress dialog with the re-establishing-connection text.
		if (msg.what == 70) {
			Activity_LuckyDraw.showProgressOf(this.activity, this.activity
					.getString(R.string.Re_establishing_lost_connection));
		}

		if (msg.what == 71) {
			activity.onLoaderFinished(1);
		}

		if (msg.what == 1066) {
			activity.onLoaderFinished(18);
		}

		if (msg.what == 1100) {
			try {
				activity.onLoaderFinished(19);
				Activity_LuckyDraw luckyDraw = activity;
				String response = msg.obj.toString();
				JSONObject data = (new JSONObject(response));
				data = data.getJSONObject(JsonKeys.data);
				// An empty data object shows the winner panel with its list hidden, the text shown
				// and the card image cleared.
				if (data.length() > 0) {
					JSONArray winners = data
							.getJSONArray(JsonKeys.winnerList);
					// The card name is lowercased and stripped of hyphens to form a drawable name,
					// so "Red-7" becomes "red7". If no drawable matches, getIdentifier returns 0
					// and setImageResource(0) shows no image.
					String cardName = data.getString("lCard");
					cardName = cardName.toLowerCase();
					cardName = cardName.replace("-", "");
					int cardImageId = luckyDraw.getResources().getIdentifier(
							cardName, "drawable",
							luckyDraw.getPackageName());
					luckyDraw.winnerCardImage.setImageResource(cardImageId);
					// The list adapter is only set when there are winners; otherwise winnerText is
					// shown in its place.
					if (winners.length() > 0) {
						LuckyDrawWinnerAdapter winnerAdapter = new LuckyDrawWinnerAdapter(
								winners, luckyDraw);
						luckyDraw.winnerListView.setAdapter(winnerAdapter);
						luckyDraw.winnerText.setVisibility(View.GONE);
					} else {
						luckyDraw.winnerText.setVisibility(View.VISIBLE);
					}

					luckyDraw.showWinnerPanel();
				} else {
					luckyDraw.showWinnerPanel();
					luckyDraw.winnerLayout.setVisibility(View.INVISIBLE);
					luckyDraw.winnerText.setVisibility(View.VISIBLE);
					luckyDraw.winnerCardImage.setImageDrawable(null);
					luckyDraw.winnerCardImage.setBackgroundResource(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (msg.what == 1102) {
			activity.onLoaderFinished(20);

			try {
				activity.parseLuckyDrawInfo(msg.obj.toString());
				activity.selectTab(activity.myCardTab.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (msg.what == 1101) {
			try {
				activity.onLoaderFinished(20);
				activity.parseLuckyDrawInfo(msg.obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (msg.what == 1093) {
			
			activity.onLoaderFinished(336);
			
			try {
				// If parsing fails, the previous productInfo is kept, and loadProductInfo still
				// runs below.
				activity.appState.store.productInfo = new JSONObject(msg.obj.toString());
		
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			activity.loadProductInfo();

			try {
				// Billing is set up only if no helper exists yet, so repeated 1093 messages do not
				// create a second one.
				if (activity.billingHelper == null) {
					activity.setupBilling();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// In winner mode the stored winnerResponse is parsed instead of asking for draw data.
			if (activity.isWinnerMode) {
				try {
					activity.onLoaderFinished(855);
					activity.parseWinnerResponse(activity.appState.winnerResponse);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				activity.loadLuckyDrawData();
			}
		}

		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
