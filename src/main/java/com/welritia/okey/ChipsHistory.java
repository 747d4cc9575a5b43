/*
 * Screen that fetches the player's chip history from the server and lists it. onCreate sizes every
 * view against a 1280-pixel-wide design, shows a loading dialog, registers its handler with
 * ConnectionManager and sends an empty encrypted request. The handler's reply branch turns the
 * JSON "data" array into rows in the shared history list, then attaches HistoryAdapter or shows
 * the no-data text. HistoryAdapter reads that same list on the UI thread to fill each row, showing
 * a lost amount or a gained amount depending on the sign of the change.
 */
package com.welritia.okey;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.LoadingDialog;
import utils.MessageTypes;

public class ChipsHistory extends Activity implements View.OnClickListener{

	
	/**
	 * Shared singleton that supplies the screen size, typeface, number format and scaled-size
	 * helper used by every layout calculation here.
	 */
	GameConfig settings;
	LoadingDialog loader;
	Handler handler;
	
	private Animation clickAnimation;
	
	FrameLayout backFrame;
	ImageView closeButton;
	TextView title;
	
	ImageView line1,line2;
	TextView text1,text2,text3,text4,text5;
	LinearLayout headerLayout;
	TextView noDataText;
	
	/**
	 * Each row map uses the keys C, TP, PC and TC. The optional key isCoin marks a coin row. The
	 * handler fills this list and HistoryAdapter reads it, both on the main thread.
	 */
	ArrayList<HashMap<String,String>> history;
	ListView listView;
	
	public ChipsHistory() {
		settings =  GameConfig.getInstance();
		
		history = new ArrayList<HashMap<String,String>>();
	}
	
	/**
	 * Scales a design size proportionally to the real screen width. For example, on a 1920-pixel
	 * screen, 25 becomes 1920*25/1280 = 37.5 px. A zero width is written back into the shared
	 * settings as 1280, so later integer calculations also see 1280.
	 */
	private float scale(float given_size) {
		
		if(settings.screenWidth==0)
			settings.screenWidth=1280;
		
		return (settings.screenWidth*given_size/1280);
	}
	
	/**
	 * Walks the tree depth-first, from the last child to the first, and clears backgrounds and
	 * ImageView drawables. Exceptions are swallowed per view so one failure does not stop the
	 * walk.
	 */
	private void recycleViews(ViewGroup contener) {
		
			if(contener!=null){
			
				try{
					contener.setBackgroundResource(0);
				}catch(Exception e){}
				
			   for(int i = contener.getChildCount() - 1; i >= 0; i--)
			   {
			       final View child = contener.getChildAt(i);
			       
			       if (child instanceof ViewGroup)
			       {
			           recycleViews((ViewGroup) child);
			       }
			       else{
			    
			    	   if(child!=null){
			    	   
					    	try
					    	{
					    		if(child instanceof ImageView){
					    			
					    			try {
										((ImageView)child).setImageResource(0);
									}
					    			catch (Exception e) {
					    				e.printStackTrace();
									}
					    		}
								
					    		child.setBackgroundResource(0);
					    	}
					    	catch (Exception e)
					    	{
					    		e.printStackTrace();
					    	}
			    	   }
			       }
	    	   			
			   }			   
			   
			}		   
	 }
	
	/**
	 * The exit transition is set right after super.finish() because Android applies a pending
	 * transition only when it is requested immediately after finish or startActivity.
	 */
	@Override
	public void finish() {

		super.finish();
		
		handler = null;

		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	/**
	 * Routes Back through finish so the slide-out animation also plays.
	 */
	@Override
	public void onBackPressed() {
		
		finish();
	}
	
	/**
	 * Every clicked view gets the sound and the click animation, but only the close button closes
	 * the screen; it is the only view this class registers a listener on.
	 */
	public void onClick(View v) {
		
		SoundManager.playButtonClick();
		v.startAnimation(clickAnimation);
		
		if (v==closeButton)
			finish();

	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			setContentView(R.layout.chips_history);
			overridePendingTransition(R.anim.ex_slide_in_right,R.anim.none);
			
			loader = new LoadingDialog(this);

			clickAnimation = AnimationUtils.loadAnimation(this,R.anim.button_click);
					
			backFrame		= (FrameLayout)findViewById(R.id.back_frame);
			closeButton		= (ImageView)findViewById(R.id.close);
			title			= (TextView)findViewById(R.id.title);
			line1			= (ImageView)findViewById(R.id.line1);
			headerLayout	= (LinearLayout)findViewById(R.id.header_layout);
			text1			= (TextView)findViewById(R.id.text1);
			text2			= (TextView)findViewById(R.id.text2);
			text3			= (TextView)findViewById(R.id.text3);
			text4			= (TextView)findViewById(R.id.text4);
			text5			= (TextView)findViewById(R.id.text5);
			line2			= (ImageView)findViewById(R.id.line2);
			listView    	= (ListView)findViewById(R.id.listView);
			noDataText		= (TextView)findViewById(R.id.nodata);
			
			
			closeButton.setOnClickListener(this);
			
			// font sizes
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
			text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
			text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
			text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
			text4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
			text5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
			noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
			
			
			//font style
			title.setTypeface(settings.typeface);
			text1.setTypeface(settings.typeface);
			text2.setTypeface(settings.typeface);
			text3.setTypeface(settings.typeface);
			text4.setTypeface(settings.typeface);
			text5.setTypeface(settings.typeface);
			noDataText.setTypeface(settings.typeface);
			
			
			int width ;
			int height;
			
			FrameLayout.LayoutParams lp;
			LinearLayout.LayoutParams lp1;
			
			// The close button is square, 81 design pixels per side. Multiplying before dividing
			// keeps integer precision: 81*1920/1280 = 121 px.
			int closeSize 		= 81 * settings.screenWidth/1280;
			lp 					= new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT);
			lp.rightMargin 		= settings.getScaledSize(56);
			lp.topMargin   		= settings.getScaledSize(36);
			closeButton.setLayoutParams(lp);
			
			
			lp1 				= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp1.topMargin		= settings.getScaledSize(54);
			title.setLayoutParams(lp1); 
			
			
			width			= 250 * settings.screenWidth/1280;
			// The height is derived from the width to keep the 250:6 ratio. At 1280 wide this
			// gives 250 by 6.
			height			= width * 6/250;
			lp1 			= new LinearLayout.LayoutParams(width,height);
			line1.setLayoutParams(lp1);
			
			width			= 1070 * settings.screenWidth/1280;
			height			= width * 2/850;
			lp1 			= new LinearLayout.LayoutParams(width,height);
			line2.setLayoutParams(lp1);
			
			
			// header layout
			width			= 1070 * settings.screenWidth/1280;
			// This header height is reused by the column params below, so every header column
			// matches the header row's height.
			height			= settings.getScaledSize(50);
			lp1 			= new LinearLayout.LayoutParams(width,height);
			lp1.topMargin	= settings.getScaledSize(50);
			headerLayout.setLayoutParams(lp1);
			
			// text4 and text5 columns
			width			= 203 * settings.screenWidth/1280;
			// text4 and text5 share one LayoutParams instance, so both get the same width and
			// right margin.
			lp1				= new LinearLayout.LayoutParams(width,height);
			lp1.rightMargin = 15 * settings.screenWidth/1280;
			text4.setLayoutParams(lp1);
			text5.setLayoutParams(lp1);
			
			
			// text3 column
			width			= 152 * settings.screenWidth/1280;
			lp1				= new LinearLayout.LayoutParams(width,height);
			text3.setLayoutParams(lp1);
			
			
			// text2 column
			width			= 130 * settings.screenWidth/1280;
			lp1				= new LinearLayout.LayoutParams(width,height);
			text2.setLayoutParams(lp1);
			
			
			// listview
			width			= 1070 * settings.screenWidth/1280;
			height			= settings.getScaledSize(500);
			lp1 			= new LinearLayout.LayoutParams(width,height);
			listView.setLayoutParams(lp1);
			// The list and the no-data text share one box, so whichever is visible occupies the
			// same area.
			noDataText.setLayoutParams(lp1);
			
			
			
			// Looks up the same view as backFrame and forces it to the full stored screen size.
			FrameLayout layout = (FrameLayout)findViewById(R.id.back_frame);
			FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(settings.screenWidth, settings.screenHeight);
			layout.setLayoutParams(l);
			
			// This Handler is created on the main thread in onCreate, so its callback can touch
			// views directly. ConnectionManager delivers server messages to it.
			handler = new Handler(new Handler.Callback() {
				
				public boolean handleMessage(Message msg) {
					
					// 70 shows the loader with the reconnecting text; 71 hides it.
					if(msg.what==70){
						
						try {
							loader.show(getString(R.string.Re_establishing_lost_connection));
						}
						catch (Exception e) {
	            			 
	            			 e.printStackTrace();
	            		 }
					}
					
					if(msg.what==71){
						 
						try {
							loader.hide();
						}
						catch (Exception e) {
	            			 
	            			 e.printStackTrace();
	            		 }                	
					}			 
					
					// Reply branch. It hides the loader, clears history so a repeated reply
					// replaces rows instead of appending, and copies each row's string fields c,
					// tp, pc and tc. If a field is missing, getString throws; the catch then
					// leaves history partly filled and the adapter unchanged.
					if(msg.what==1152){
						
						try {
	            			
	            			loader.hide();
	            		}
	            		catch (Exception e) {
	                		 
	            			e.printStackTrace();
	            		}
	            		
	            		String json			 	= msg.obj.toString();
							
							try{
								
								JSONObject obj = new JSONObject(json);
								JSONArray jarr = obj.getJSONArray("data");
								
								history.clear();
								
								if(jarr.length()>0){
									
									for(int i=0;i<jarr.length();i++){
										
										JSONObject row = jarr.getJSONObject(i);
										HashMap<String, String> item = new HashMap<String, String>();
										
										item.put("C", row.getString("c"));
										item.put("TP", row.getString("tp"));
										item.put("PC", row.getString("pc"));
										item.put("TC", row.getString("tc"));
										
										// Only the presence of isCoin matters; its value is
										// ignored and stored as "1".
										if(row.has("isCoin"))
											item.put("isCoin", "1");
										
										
										history.add(item);
										
									}
									
									// show data here
									listView.setVisibility(View.VISIBLE);
									noDataText.setVisibility(View.GONE);
									
									// A new adapter is set for each reply, so the ListView
									// rebuilds from the refreshed list.
									listView.setAdapter(new HistoryAdapter());
								}
								else{
									
									// show no data message
									listView.setVisibility(View.GONE);
									noDataText.setVisibility(View.VISIBLE);
									
								}
								
							}
							catch (Exception e) {
								e.printStackTrace();
							}
					}
					
					// Returning false leaves the message unhandled, so Handler's own handleMessage
					// still runs after this callback.
					return false;
				}
			});
			
			
			try {
				loader.show(getResources().getString(R.string.PleaseWait));
            }
            catch (Exception e) {
            
            	e.printStackTrace();
            }

			// The handler is registered before the request is sent so the reply cannot arrive
			// before this screen is listening.
			JSONObject j = new JSONObject();
			ConnectionManager.setHandler(handler);
			EncryptedSender.sendEncrypted(j,MessageTypes.ghType);
		 
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		try{
			
			// Clears drawables under the root frame. Any failure is ignored so the loader release
			// below still runs.
			FrameLayout layout = (FrameLayout)findViewById(R.id.FrameLayout1);
			recycleViews(layout);
		}
		catch (Exception e) {
		  
		}
		
		try {
			
        if (loader!=null){
        	
         	loader.release();
         	loader = null;
        }

		backFrame.setBackgroundResource(0);
		closeButton.setBackgroundResource(0);
		
	}catch (Exception e) {
	
		e.printStackTrace();
	}
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// A screen opened on top may have taken over the connection manager. Resuming points it
		// back at this activity and handler so later replies and reconnect messages reach this
		// screen.
		settings.connectionManager.activity = this;
        settings.connectionManager.appContext = this;
		ConnectionManager.setHandler(handler);
	}
	
	// adapter
	private final class HistoryAdapter extends BaseAdapter{

		private HistoryAdapter() {
					
		}
    	
    	/**
    	 * Reads the live history list, so the count always reflects the latest reply.
    	 */
    	public final int getCount() {    		
    		return history.size();
    	}

    	/**
    	 * Returns the position rather than the row map; rows are read straight from history in
    	 * getView.
    	 */
    	public final Object getItem(int position) {
    		return position;
    	}

    	public final long getItemId(int position) {
    		return position;
    	}
    	
    	final class ViewHolder{
    		TextView text1,text2,text3,text4,text41;
    		ImageView chipIcon,chipIcon1,chipIcon2,chipIcon3;
    		
    		LinearLayout chipLinear,chipLinear1,chipLinear2,chipLinear3;
    		
    		LinearLayout headerLayout;
		}
    	
    	/**
    	 * View-holder pattern: a new row is inflated, looked up and sized once, then reused
    	 * through its tag on later calls.
    	 */
    	public final View getView(int pos, View v, ViewGroup parent) {    		
    		ViewHolder hold;
    		
    		if (v == null) {
    			
    			LayoutInflater inflater = getLayoutInflater();
    			v			= inflater.inflate(R.layout.chips_history_list_item, parent, false);
    			hold		= new ViewHolder();
    			
    			hold.headerLayout = (LinearLayout)v.findViewById(R.id.header_layout);
    			hold.text1	= (TextView)v.findViewById(R.id.text1);
    			hold.text2	= (TextView)v.findViewById(R.id.text2);
    			hold.text3	= (TextView)v.findViewById(R.id.text3);
    			hold.text4	= (TextView)v.findViewById(R.id.text4);
    			hold.chipLinear = (LinearLayout)v.findViewById(R.id.chip_linear);
    			hold.chipLinear2 = (LinearLayout)v.findViewById(R.id.chip_linear2);
    			hold.chipLinear3 = (LinearLayout)v.findViewById(R.id.chip_linear3);
    			hold.chipIcon	 = (ImageView)v.findViewById(R.id.chip_icon);
    			hold.text41	= (TextView)v.findViewById(R.id.text41);
    			hold.chipLinear1 = (LinearLayout)v.findViewById(R.id.chip_linear1);
    			hold.chipIcon1	 = (ImageView)v.findViewById(R.id.chip_icon1);
    			hold.chipIcon2	 = (ImageView)v.findViewById(R.id.chip_icon2);
    			hold.chipIcon3	 = (ImageView)v.findViewById(R.id.chip_icon3);
    			
    			//font sizes
    			hold.text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
    			hold.text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
    			hold.text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
    			hold.text4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
    			hold.text41.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
    			
    			
    			//font style
    			hold.text1.setTypeface(settings.typeface);
    			hold.text2.setTypeface(settings.typeface);
    			hold.text3.setTypeface(settings.typeface);
    			hold.text4.setTypeface(settings.typeface);
    			hold.text41.setTypeface(settings.typeface);
    			
    			
    			
    			int width;
    			int height = settings.getScaledSize(70);
    			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    			hold.headerLayout.setLayoutParams(lp);
    			
    			// chip_linear column
    			width			= 203 * settings.screenWidth/1280;
    			lp				= new LinearLayout.LayoutParams(width,height);
    			lp.rightMargin 	= 15 * settings.screenWidth/1280;
    			hold.chipLinear.setLayoutParams(lp);
    			
    		
    			width			= 203 * settings.screenWidth/1280;
    			lp			= new LinearLayout.LayoutParams(width,height);
    			hold.chipLinear1.setLayoutParams(lp);
    			
    			
    			// chip_linear2 and chip_linear3 columns
    			width			= 152 * settings.screenWidth/1280;
    			lp				= new LinearLayout.LayoutParams(width,height);
    			hold.chipLinear2.setLayoutParams(lp);
    			hold.chipLinear3.setLayoutParams(lp);

    			width			= 300 * settings.screenWidth/1280;
    			lp				= new LinearLayout.LayoutParams(width,height,Gravity.CENTER);
    			
    			width			= 30 * settings.screenWidth/1280;
    			// One square params object, 30 design pixels plus a 10-pixel right margin, is
    			// shared by all four chip icons.
    			lp				= new LinearLayout.LayoutParams(width, width);
    			lp.rightMargin = 10 * settings.screenWidth/1280;
    			
    			hold.chipIcon.setLayoutParams(lp);
    			hold.chipIcon1.setLayoutParams(lp);
    			hold.chipIcon2.setLayoutParams(lp);
    			hold.chipIcon3.setLayoutParams(lp);
    			
    			
				v.setTag(hold);
				
				
			} else {
				hold = (ViewHolder) v.getTag();
			}
    		
			// TP is shown as received; the empty-string concatenation turns a missing value into
			// "null" instead of throwing.
			hold.text1.setText(""+history.get(pos).get("TP"));
			
			// TC and PC are parsed as long and shown without sign. A non-integer string makes
			// Long.parseLong throw NumberFormatException, which nothing here catches.
			hold.text4.setText(""+settings.numberFormat.format(Math.abs(Long.parseLong(history.get(pos).get("TC")))));
			hold.text41.setText(""+settings.numberFormat.format(Math.abs(Long.parseLong(history.get(pos).get("PC")))));
			
			// Every icon is hidden first because a recycled row may still show icons from its
			// previous position.
			hold.chipIcon.setVisibility(View.GONE);
			hold.chipIcon1.setVisibility(View.GONE);
			hold.chipIcon2.setVisibility(View.GONE);
			hold.chipIcon3.setVisibility(View.GONE);
			
			// In coin rows, the first two icons are shown beside the TC and PC amounts.
			if(history.get(pos).containsKey("isCoin")){
				hold.chipIcon.setVisibility(View.VISIBLE);
				hold.chipIcon1.setVisibility(View.VISIBLE);
			}
			else{
				hold.chipIcon.setVisibility(View.GONE);
				hold.chipIcon1.setVisibility(View.GONE);
			}
			
			// A C value containing "-" is treated as a loss. The unsigned amount goes to text3 and
			// text2 shows "-". For example, "-500" puts 500, formatted by numberFormat, in text3.
			// Gains put the amount in text2 and "-" in text3.
			if(history.get(pos).get("C").contains("-")){
				// chip lost
				
				if(history.get(pos).containsKey("isCoin")){
					// In coin rows, the loss column gets icon 3; gains use icon 2 instead.
					hold.chipIcon3.setVisibility(View.VISIBLE);
				}
				else{
					hold.chipIcon3.setVisibility(View.GONE);
				}
				
				hold.text2.setText("-");
				hold.text3.setText(""+settings.numberFormat.format(Math.abs(Long.parseLong(history.get(pos).get("C")))));
				DebugLog.logTagged("History >>>>>   ", settings.numberFormat.format(Long.parseLong(history.get(pos).get("C"))));
				
			}
			else{
				// chip gain
				if(history.get(pos).containsKey("isCoin")){
					hold.chipIcon2.setVisibility(View.VISIBLE);
				}
				else{
					hold.chipIcon2.setVisibility(View.GONE);
				}
				
				DebugLog.logTagged("History 1   >>>>>   ", settings.numberFormat.format(Long.parseLong(history.get(pos).get("C"))));
				
				hold.text2.setText(""+settings.numberFormat.format(Math.abs(Long.parseLong(history.get(pos).get("C")))));
				hold.text3.setText("-");
			}
			
		    // The slide-in animation runs on every getView call, including rows reused while
		    // scrolling.
		    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
	        v.startAnimation(animation);
				
    		return v;
    	}
    }
	
	
	
	
	
}
