/*
 * Shows a one-shot winner screen built from the JSON string in config.winnerData: a card image
 * and, when entries exist, a list of winners through LuckyDrawWinnerAdapter. onCreate sizes every
 * view from a 1280x720 design through config.scaleWidth and config.scaleHeight, then parses the
 * JSON. It clears winnerData only after a successful parse. The close button and the back key both
 * finish with the same exit transition, and onDestroy strips backgrounds and images from the view
 * tree.
 */
package com.welritia.okey;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.LuckyDrawWinnerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.GameConfig;
import utils.JsonKeys;

public class FirstTime_winner extends Activity implements View.OnClickListener {

	ImageView closeButton, card;
	FrameLayout backFrame;
	
	TextView title;
	ListView listView;
	
	GameConfig config = GameConfig.getInstance();
	Animation clickAnimation;
	
	public static Handler handler;
	
	
	// Clears backgrounds and images of the whole view tree to free drawables
	private void releaseViews(ViewGroup layout) {
        if (layout == null) {
            return;
        }
        try {
            layout.setBackgroundResource(0);
        } catch (Exception e) {
        }
        // Children are walked from last to first; nested groups recurse, so every level loses its
        // own background at the top of the call, while leaf image views also lose their image.
        for(int i = layout.getChildCount() - 1; i >= 0; i--) {
            View view = layout.getChildAt(i);
            if(view instanceof ViewGroup) {
                releaseViews((ViewGroup)view);
            } else if(view != null) {
                try {
                    if (view instanceof ImageView) {
                        try {
                            ((ImageView)view).setImageResource(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    view.setBackgroundResource(0);
                } catch (Exception v) {
                    v.printStackTrace();
                }
            }
        }
    }
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none,R.anim.activity_gone);
	}
	
	
	@Override
	public void onClick(View v) {
		if(v == closeButton){
			closeButton.startAnimation(clickAnimation);
			finish();
			overridePendingTransition(R.anim.none,R.anim.activity_gone);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstime_winner);
		
		clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);
		
		backFrame = (FrameLayout)findViewById(R.id.winnerfr_backframe);
		closeButton = (ImageView)findViewById(R.id.winnerfr_close);
		card = (ImageView)findViewById(R.id.winnerfr_card);
		
		
		
		title = (TextView)findViewById(R.id.winnerfr_title);
		listView = (ListView)findViewById(R.id.winnerfr_listview);
		
		title.setTypeface(config.typeface);
		
		closeButton.setOnClickListener(this);
		
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(config.scaleWidth(40)));
		// Static so other code can reach this screen; the callback returns false for every
		// message, so nothing sent here is acted on.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				return false;
			}
		}); 
		
		// Each size is given in 1280x720 design units and converted to pixels by the shared
		// config, so the layout keeps its proportions on any screen.
		FrameLayout.LayoutParams bgParam = (FrameLayout.LayoutParams)findViewById(R.id.winnerfr_backframe).getLayoutParams();
		bgParam.width = config.scaleWidth(1280);
		bgParam.height = config.scaleHeight(720);
		
		FrameLayout.LayoutParams closeParam = (FrameLayout.LayoutParams)findViewById(R.id.winnerfr_close).getLayoutParams();
		closeParam.width = config.scaleWidth(81);
		// Height is scaled by width, like the width, so the close button stays square whatever the
		// screen's aspect ratio.
		closeParam.height = config.scaleWidth(81);
		closeParam.topMargin = config.scaleHeight(20);
		closeParam.rightMargin = config.scaleWidth(20);
		
		LinearLayout.LayoutParams title_bk = (LinearLayout.LayoutParams)findViewById(R.id.winnerfr_title_bk).getLayoutParams();
		title_bk.height = config.scaleHeight(8);
		title_bk.width = config.scaleWidth(850);
		
		
		FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams)findViewById(R.id.winnerfr_layout).getLayoutParams();
		layoutParam.height = config.scaleHeight(600);
		layoutParam.topMargin = config.scaleHeight(120);
		
		LinearLayout.LayoutParams cardParam = (LinearLayout.LayoutParams)findViewById(R.id.winnerfr_card).getLayoutParams();
		cardParam.height = config.scaleHeight(214);
		cardParam.width = config.scaleWidth(156);
		
		
		LinearLayout.LayoutParams listParam = (LinearLayout.LayoutParams)findViewById(R.id.winnerfr_listview).getLayoutParams();
		listParam.width = config.scaleWidth(900);
		listParam.height = config.scaleHeight(340);
		
		
		
		String jsonText = config.winnerData;
		// Any missing key or malformed JSON throws to the catch below, skipping the rest of this
		// block, including the reset of winnerData.
		try {
			JSONObject dataObject = new JSONObject(jsonText);
			JSONObject winObject = dataObject.getJSONObject(JsonKeys.ROOT);
			
			String cardName =	winObject.getString("lCard");
			
			// The card name is turned into a drawable resource name, e.g. "Red-7" becomes "red7";
			// getIdentifier returns 0 when no such drawable exists, which leaves the card without
			// an image.
			cardName = cardName.toLowerCase().replace("-","");
			int resId = getResources().getIdentifier(cardName, "drawable", getPackageName());
			card.setImageResource(resId);
			
			
			JSONArray plArray = winObject.getJSONArray(JsonKeys.ITEMS);
			// With an empty array no adapter is set, so the list stays blank.
			if(plArray.length()>0){
				LuckyDrawWinnerAdapter playersAdapter = new LuckyDrawWinnerAdapter(plArray,this);
				listView.setAdapter(playersAdapter);
			}
			
			// Clearing the shared data marks the result as consumed, so a later parse of it fails.
			config.winnerData = "";
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			// The main_frame lookup may give null, which releaseViews ignores; any other failure
			// is swallowed so destruction continues.
			FrameLayout main = (FrameLayout) findViewById(R.id.main_frame);
			releaseViews(main);
		} catch (Exception e) {
		}
		try {
			backFrame.setBackgroundResource(0);
			card.setBackgroundResource(0);
		} catch (Exception c) {
			c.printStackTrace();
		}
	}
	
}
