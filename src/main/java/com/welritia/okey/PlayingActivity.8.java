package com.welritia.okey;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CircularProgress;
import utils.DebugLog;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.JsonKeys;
import utils.MessageTypes;

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
  ImageView deckImage, openCardView, backgroundImage, centerImage3;

  Button menuButton, friendButton, chatButton;
  Button btnSortPairs, sortButton, btnSevenPair;
  int tileCount = 28;
  ImageView slotViews[] = new ImageView[tileCount];

  LinearLayout bottomBar;
  FrameLayout boardFrame, boardFrame2, centerFrame, bottomFrame, drawBadgeLayout;

  CircularProgress circularProgress;
  GameConfig gameData = GameConfig.getInstance();
  int groupSize = 0;
  ArrayList<String> cardsBuffer = new ArrayList<String>();
  ArrayList<String> handCards = new ArrayList<String>();

  TextView discardBadgeText, drawBadgeText;
  boolean canDiscard2 = true;
  boolean canMeld = false;
  int selectedIndex = 0;
  int lastIndex = 0;
  boolean[] tileSelected = new boolean[tileCount];
  boolean isDrawing = false;
  boolean isOwner = false;

  ImageView discardSlots[] = new ImageView[4];
  ArrayList<String> discardedCards = new ArrayList<String>();
  String lastDiscardCard = "";
  String fallbackTile = "";
  int lastDiscardIndex = -1;
  boolean canPlayMore = false;
  boolean extraPickFlag = false;
 
  private void updateDrawBadge() {
	    try {
	      if (gameData.drawBadgeCount > 0) {
	        drawBadgeLayout.setVisibility(View.VISIBLE);
	        drawBadgeText.setVisibility(View.VISIBLE);
	        drawBadgeText.setText(gameData.drawBadgeCount + "");
	      } else {
	        drawBadgeLayout.setVisibility(View.VISIBLE);
	        drawBadgeText.setVisibility(View.GONE);
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
  
  private void declareHand(String s) {
	    isDrawing = false;
	    canMeld = false;

		  ArrayList<String> arr = new ArrayList<String>();
		  
		  arr.add("c-5-1");
		  arr.add("c-6-2");		  
		  arr.add("c-7-1");
		  arr.add("");
		  arr.add("f-4-1");
		  arr.add("f-5-1");
		  arr.add("f-6-1");		  
		  arr.add("f-7-2");
		  arr.add("f-8-2");
		  arr.add("");

		  arr.add("l-10-1");
		  arr.add("l-11-1");		  
		  arr.add("l-12-1");
		  arr.add("");
		  arr.add("f-11-1");
		  arr.add("f-11-2");
		  arr.add("c-11-2");
		  arr.add("");
		  arr.add("");

	    DebugLog.log(">>>> in emitCardDeclare");
	    setHintVisible(true);
	    if (extraPickFlag) {
	      extraPickFlag = false;
	    }

	    openCardView.setBackgroundResource(getCardResource(s));
	    openCardView.setVisibility(View.VISIBLE);
	    centerImage3.setVisibility(View.INVISIBLE);

	    for (int i = 0; i < handCards.size(); i++) {
	      if (handCards.get(i).equals(s)) {
	        lastDiscardCard = s;
	        lastDiscardIndex = i;
	        handCards.set(i, "");
	        break;
	      }
	    }

	    if (lastDiscardIndex == -1) {
	      fallbackTile = s;
	    }

	      JSONObject json = new JSONObject();

	      JSONArray cArray = new JSONArray();

	      // Split the first row (slots 0-13) into groups separated by empty slots
	      int next;
	      for (int i = 0; i < 14; i = next) {
	        JSONArray cardlistArray = new JSONArray();
	        if (i == (handCards.size() - 1)) {
	          break;
	        }

	        next = i;
	        while (i < 14) {
	          String inp = handCards.get(i);
	          if (!inp.equalsIgnoreCase("")) {
	            cardlistArray.put(inp);
	            if (i == 13) {
	              next = 100;
	            }
	            i++;
	            continue;
	          }
	          if (next == 14) {
	            next = 100;
	          } else {
	            next = i + 1;
	          }
	          break;
	        }

	        if (cardlistArray.length() > 0) {
	          cArray.put(cardlistArray);
	        }
	      }

	      // Same for the second row (slot 14 onwards)
	      int i = 14;
	      while (i < handCards.size()) {
	        JSONArray cardlistArray = new JSONArray();
	        if (i == (handCards.size() - 1)) {
	          break;
	        }
	        int ini = i;

	        while (true) {
	          if (i >= handCards.size()) {
	            i = ini;
	            break;
	          }
	          String inp = handCards.get(i);
	          if (!inp.equalsIgnoreCase("")) {
	            cardlistArray.put(inp);
	            if (i == handCards.size() - 1) {
	              ini = (100);
	            }
	            i++;
	            continue;
	          }
	          if (ini == handCards.size()) {
	            i = (100);
	          } else
	            i++;

	          break;
	        }

	        if (cardlistArray.length() > 0) {
	          cArray.put(cardlistArray);
	        }
	      }

	      try {
	        json.put("cards", cArray);
	        EncryptedSender.sendEncrypted(json, MessageTypes.checkWinnerMethodName);
	        DebugLog.log("Json   **/*/*/*/*******     " + json);
	      } catch (JSONException e) {
	        e.printStackTrace();
	      }

	    redrawTiles();
	    for (int j = 0; j < tileSelected.length; j++) {
	      tileSelected[j] = false;
	    }
	  }

  private void updateDiscardBadge() {
	    try {
	      if (gameData.discardBadgeCount > 0) {
	        bottomFrame.setVisibility(View.VISIBLE);
	        discardBadgeText.setVisibility(View.VISIBLE);
	        if (gameData.discardBadgeCount <= 99)
	          discardBadgeText.setText(gameData.discardBadgeCount + "");
	        else
	          discardBadgeText.setText("...");
	      } else {
	        bottomFrame.setVisibility(View.VISIBLE);
	        discardBadgeText.setVisibility(View.GONE);
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }

  static void onHandCardsReceived(PlayingActivity activity, String s) {
	    activity.setHintVisible(false);
	    try {
	      JSONObject data = new JSONObject(s).getJSONObject("data");
	      if (data.length() > 0) {
	        activity.isOwner = true;
	        activity.showStatusMessage(false, "");
	        JSONArray cards = data.getJSONArray("cards");
	        activity.groupSize = cards.length();
	        activity.resetHand();
	        activity.cardsBuffer.clear();
	        activity.handCards.clear();
	        for (int i = 0; i < cards.length(); i++) {
	          activity.cardsBuffer.add(cards.getString(i));
	          activity.handCards.add(cards.getString(i));
	        }
	        if (activity.handCards.size() == 14) {
	          activity.extraPickFlag = false;
	        } else if (activity.handCards.size() == 15) {
	          activity.extraPickFlag = true;
	        }
	        // Pad the hand with empty slots up to the full board size
	        for (int size = activity.handCards.size(); size < activity.tileCount; size++) {
	          activity.handCards.add("");
	        }
	        for (int i = 0; i < activity.slotViews.length; i++) {
	          if (i < activity.cardsBuffer.size()) {
	            activity.slotViews[i].setBackgroundResource(activity.getCardResource(activity.cardsBuffer.get(i)));
	          } else {
	            activity.slotViews[i].setBackgroundResource(activity.getCardResource(""));
	          }
	        }
	        if (activity.gameData.roomState.status.equals(JsonKeys.statusRejoin)
	            || activity.gameData.roomState.status.equals(JsonKeys.statusReconnect)) {
	          activity.gameData.roomState.status = "";
	          for (int i = 0; i < activity.slotViews.length; i++) {
	            activity.slotViews[i].setVisibility(View.VISIBLE);
	          }
	          activity.redrawTiles();
	          activity.showStatusMessage(false, "");
	        }
	      } else {
	        activity.showStatusMessage(true, activity.getResources().getString(com.welritia.okey.R.string.Waiting_for_next_round));
	        activity.btnSortPairs.setAlpha(0.4F);
	        activity.btnSortPairs.setEnabled(false);
	        activity.sortButton.setAlpha(0.4F);
	        activity.sortButton.setEnabled(false);
	        activity.btnSevenPair.setAlpha(0.4F);
	        activity.btnSevenPair.setEnabled(false);
	        activity.isOwner = false;
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
  
  private void discardCard(String s) {
	    isDrawing = false;
	    canMeld = false;
	    canDiscard2 = false;
	    canPlayMore = false;
	    JSONObject obj = new JSONObject();
	    try {
	      obj.put(JsonKeys.card, s);
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	    setHintVisible(true);

	    if (extraPickFlag) {
	      extraPickFlag = false;
	    }

	    EncryptedSender.sendEncrypted(obj, MessageTypes.discardCardEvent);
	    if (extraPickFlag) {
	      extraPickFlag = false;
	    }
	    discardedCards.add(s);
	    discardSlots[0].setBackgroundResource(getCardResource(s));
	    discardSlots[0].setVisibility(View.VISIBLE);
	    centerImage3.setVisibility(View.INVISIBLE);
	    for (int i = 0; i < handCards.size(); i++) {
	      if (handCards.get(i).equals(s)) {
	        handCards.set(i, "");
	        break;
	      }
	    }

	    redrawTiles();
	    for (int i = 0; i < tileSelected.length; i++) {
	      tileSelected[i] = false;
	    }
	  }

  private static boolean containsValueOne(ArrayList<String> arr) {
	    boolean res = false;
	    for (int i = 0; i < arr.size(); i++) {
	      int value = getTileValue(arr.get(i));
	      if (value == 1) {
	        res = true;
	        break;
	      }
	    }
	    return res;
	  }
  
  private static String trimCardCode(String card) {
	    String code = card;
	    if (code.contains("-")) {
	      String[] variableArray = code.split("-");
	      if (variableArray.length == 3) {
	        code = variableArray[0] + "-" + variableArray[1];
	      }
	    }
	    return code;
	  }
}
