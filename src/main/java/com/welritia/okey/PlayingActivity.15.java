package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import org.json.JSONObject;

import app.model.PlayerInfo;
import utils.CircularProgress;
import utils.DebugLog;
import utils.DialogHelper;
import utils.EncryptedSender;
import utils.GameConfig;
import utils.MessageTypes;

public class PlayingActivity
  extends Activity
  implements View.OnClickListener, View.OnTouchListener 
  {
  Timer countdownTimer;
  
  ImageView menuButton;
  Button buddiesButton;
  Button notificationButton;
  Button chatButton;
  TextView chatBadge;
  Button autoSortButton;
  Button pairSortButton;
  Button storeButton;
  Button actionButton;
  Button inboxButton;
  CircularProgress primaryProgress;
  CircularProgress secondaryProgress;
  LinearLayout playerRow;
  LinearLayout topBar;
  Button switchTableButton;
  Button tableInfoButton;
  ImageView menuCloseButton;
  FrameLayout overlayFrame;
  ImageView avatar2;
  ImageView avatar5;
  ImageView emptySeat1;
  ImageView emptySeat2;
  ImageView emptySeat3;
  Button leaveButton;
  Button sevenPairButton;
  TextView bonusText;
  ImageView storeImage;
  ImageView bonusImage;
  FrameLayout tableInfoPanel;
  TextView potText;
  TextView tableIdText;
  LinearLayout extraTimeButton;
  FrameLayout boardFrame, menuPanel;
  
  int maxTileSlots = 28;
  Animation menuShowAnimation;
  Animation menuHideAnimation;
  Animation clickAnimation;
  int unreadChatCount = 0;
  FrameLayout popupFrame;
  CheckBox firstOptionCheck;
  CheckBox secondOptionCheck;
  
  TextView bootText;
  GameConfig config = GameConfig.getInstance();
  boolean autoSortOn = true;
  Dialog extraTimeDialog;
  LinearLayout bottomBar;
  TextView messageText;
  TextView countdownText;
  FrameLayout tilesFrame, rootFrame;
  LinearLayout profileLayout1, profileLayout5, profileLayout2, profileLayout4;
  ImageView giftButton2, giftButton3, giftButton1, giftButton4, giftButton5;
  ImageView avatar1, avatar4;
  TextView statusText;
  Button firstOptionButton, secondOptionButton;
  ArrayList<String> playerTiles = new ArrayList<String>();
  int seatIndex1 = -1;
  int seatIndex2 = -1;
  int seatIndex3 = -1;
  int seatIndex4 = -1;
  int seatIndex5 = -1;
  ImageView sideImage2, sideImage3, sideImage4;
  ImageView avatar3, rightIcon, leftIcon, selfAvatar;
  ImageView sideImage1;
  private  PlayerInfo seatPlayer1, seatPlayer2, seatPlayer3, seatPlayer4, seatPlayer5;
  boolean switchingTable = false;
  boolean menuButtonsEnabled = true;
  private long lastClickTime = 0;
  boolean topButtonsLocked = false;
  boolean inGame = false;
  boolean extraTimeRequested = false;
  public static long bootAmount = 0;
  DialogHelper dialogHelper;
  
  private boolean boardLocked = false; // Lock all the touch events of the board
  private long potAmount = 0;  
  private int scaledHeight, scaledWidth;

  private long lastTouchTime = 0;
 
  
  @Override
  public void onClick(View v)
  {
    lastTouchTime = SystemClock.elapsedRealtime();
    
    if( (boardLocked))
      return;
    
    // Ignore clicks that come within a second of the last accepted one
    if(SystemClock.elapsedRealtime() - lastClickTime < 1000){
      return;
    }
    
    lastClickTime = SystemClock.elapsedRealtime();
    
    if(topButtonsLocked && (v == menuButton || v == buddiesButton || v == notificationButton)){
      return;
    }
    
    if(menuPanel.getVisibility() == View.VISIBLE && 
        (v == menuButton || v == buddiesButton || v == notificationButton || v == chatButton || v == autoSortButton || v == giftButton2 || v == giftButton3 || v == giftButton1 || v == avatar2 || v == avatar3 || v == avatar1 || v == selfAvatar || v == actionButton )
        ) {
      return;
    }
    
    SoundManager.playButtonClick();
    
    v.startAnimation(clickAnimation);
    
    if(v == bonusImage){
      bonusImage.startAnimation(clickAnimation);
      if(config.bonusChips > 10){
        JSONObject newJSON = new JSONObject();
        EncryptedSender.sendEncrypted(newJSON, MessageTypes.cbType);
       
        final long chips = config.bonusChips;
        
        bonusText.setVisibility(View.VISIBLE);
        bonusText.setText("+" + chips);
        
        TranslateAnimation animBG = new TranslateAnimation(0, 0, 0, config.scale(80));        
        animBG.setDuration(1000);
        bonusText.startAnimation(animBG);
        
        SoundManager.playMagicCollect();
        
        animBG.setFillAfter(false);
        
        animBG.setAnimationListener(new Animation.AnimationListener() {
          
          @Override
          public void onAnimationStart(Animation arg0) {}

          @Override
          public void onAnimationRepeat(Animation arg0) {}

          @Override
          public void onAnimationEnd(Animation arg0) {}
        });

      }
    }
    
    if(v == storeImage){
      storeImage.startAnimation(clickAnimation);
      notifyListener(getResources().getString(R.string.PleaseWait));
      EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
    }
    
    if(v == firstOptionButton) {
      boolean checked = firstOptionCheck.isChecked();
      firstOptionCheck.setChecked(!checked);
    }
    
    if(v == secondOptionButton) {
      boolean checked = secondOptionCheck.isChecked();
      secondOptionCheck.setChecked(!checked);
    }
    
    if(v == extraTimeButton){
        extraTimeRequested = true;
        if(menuPanel.getAnimation() != null) 
          menuPanel.clearAnimation();
        menuPanel.setVisibility(View.GONE);
        menuPanel.startAnimation(menuHideAnimation);
        extraTimeDialog = new Dialog(this, R.style.Theme_Transparent);
        extraTimeDialog.setContentView(R.layout.activity_dialog);
        TextView titleView = (TextView) extraTimeDialog.findViewById(R.id.dialog_title);
        LinearLayout dialogLinear = (LinearLayout) extraTimeDialog.findViewById(R.id.dialog_linear);
        dialogLinear.setVisibility(View.GONE);
        LinearLayout main_linear = (LinearLayout) extraTimeDialog.findViewById(R.id.extraLinear);
        main_linear.setVisibility(View.VISIBLE);
        
        titleView.setTypeface(config.typeface);
        
        TextView messageView = (TextView) extraTimeDialog.findViewById(R.id.dialog_message);
        messageView.setTypeface(config.typeface);
        TextView cancelView = (TextView) extraTimeDialog.findViewById(R.id.btnCancel);
        LinearLayout confirmLayout = (LinearLayout) extraTimeDialog.findViewById(R.id.btnTwo);
        TextView dire = (TextView) extraTimeDialog.findViewById(R.id.txtOne);
        TextView costText = (TextView) extraTimeDialog.findViewById(R.id.txtTwo);
        ImageView chipIcon = (ImageView) extraTimeDialog.findViewById(R.id.chip_icon);
        dire.setTypeface(config.typeface);
        costText.setTypeface(config.typeface);
        cancelView.setTypeface(config.typeface);
        
        titleView.setText("Extra 15 seconds?");
        messageView.setText("Would you like to add 15 seconds time to your current turn?");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*36/1280);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*28/1280);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*24/1280);
        dire.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*24/1280);
        costText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth*24/1280);
        messageView.setPadding(config.scale(10), 0, config.scale(10), 0);
        
        final long extraTimeCost = (bootAmount * config.extraTimePercent) / 100;
        costText.setText(" " + GameConfig.formatAmount(extraTimeCost));
        
        
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) extraTimeDialog.findViewById(R.id.dialog_frame1).getLayoutParams();
        params.height = (config.screenHeight*360)/720;
        params.width = (config.screenWidth*600)/1280;
        
        android.widget.LinearLayout.LayoutParams lineParams = (android.widget.LinearLayout.LayoutParams)extraTimeDialog.findViewById(R.id.dialog_line).getLayoutParams();
        lineParams.height = (config.screenHeight*8)/720;
        lineParams.width = (config.screenWidth*400)/1280;
        
        FrameLayout.LayoutParams messageParams = (FrameLayout.LayoutParams) messageView.getLayoutParams();
        messageParams.rightMargin = (config.screenWidth*5)/1280;
        messageParams.leftMargin = (config.screenWidth*5)/1280;
       
        FrameLayout.LayoutParams extraParams = (FrameLayout.LayoutParams) main_linear.getLayoutParams();
        extraParams.bottomMargin = (config.screenHeight*30)/720;
        
        android.widget.LinearLayout.LayoutParams cancelParams = (android.widget.LinearLayout.LayoutParams) extraTimeDialog.findViewById(R.id.btnCancel).getLayoutParams();
        cancelParams.width = (config.screenWidth*180)/1280;
        cancelParams.height = (config.screenHeight*60)/720;
        
        android.widget.LinearLayout.LayoutParams confirmParams = (android.widget.LinearLayout.LayoutParams) extraTimeDialog.findViewById(R.id.btnTwo).getLayoutParams();
        confirmParams.width = (config.screenWidth*180)/1280;
        confirmParams.height = (config.screenHeight*60)/720;
        confirmParams.leftMargin = (config.screenWidth*30)/1280;
        
        android.widget.LinearLayout.LayoutParams chipParams = (android.widget.LinearLayout.LayoutParams) chipIcon.getLayoutParams();
        chipParams.height = chipParams.width = config.scale(24);      
        
        android.widget.LinearLayout.LayoutParams titleParams = (android.widget.LinearLayout.LayoutParams) (extraTimeDialog.findViewById(R.id.dialog_title)).getLayoutParams();
        titleParams.topMargin = (config.screenHeight*30)/720;
        
        cancelView.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View arg0) {
              extraTimeDialog.dismiss();
          }
      });

        confirmLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                extraTimeDialog.dismiss();
            }
        });
        
        if(!isFinishing())
          extraTimeDialog.show();
    } else if(v == sevenPairButton){
        DebugLog.log("BtnSevenPair Click**************************************");
      if(seatPlayer1.sevenPairStatus == 0){
        final Dialog sevenPairDialog = new Dialog(this, R.style.Theme_Transparent);
        sevenPairDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sevenPairDialog.setContentView(R.layout.popup);
        sevenPairDialog.setCancelable(false);
        FrameLayout llDialog = (FrameLayout) sevenPairDialog.findViewById(R.id.llDialog);
        LinearLayout llBottom = (LinearLayout) sevenPairDialog.findViewById(R.id.llBottom);
        TextView tvTitle = (TextView) sevenPairDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) sevenPairDialog.findViewById(R.id.tvMessage);
        
        Button btnSevenConfirm = (Button) sevenPairDialog.findViewById(R.id.btnSevenConfirm);
        Button btnCancelSevenPair = (Button) sevenPairDialog.findViewById(R.id.btnCancelSevenPair);
        
        computeScaledSize(700, 430);
        FrameLayout.LayoutParams fLP = (FrameLayout.LayoutParams) llDialog.getLayoutParams();
        fLP.width = scaledWidth;
        fLP.height = scaledHeight;        
        llDialog.setPadding(config.scale(50), config.scale(50), config.scale(50), config.scale(50));        
        llBottom.setPadding(config.scale(20), config.scale(20), config.scale(20), config.scale(20));        
        FrameLayout.LayoutParams fLPM = (FrameLayout.LayoutParams) tvMessage.getLayoutParams();
        fLPM.width = config.scale(550);        
        fLPM.bottomMargin = config.scale(30);
        
        computeScaledSize(220, 70);
        LinearLayout.LayoutParams fLPB = (LinearLayout.LayoutParams) btnSevenConfirm.getLayoutParams();
        fLPB.width = scaledWidth;
        fLPB.height = scaledHeight;
        
        LinearLayout.LayoutParams fLPC = (LinearLayout.LayoutParams) btnCancelSevenPair.getLayoutParams();
        fLPC.width = scaledWidth;
        fLPC.height = scaledHeight;
        fLPC.leftMargin = config.scale(10);
        
        
        tvMessage.setTypeface(config.typeface);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scale(20));
        tvTitle.setTypeface(config.typeface);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scale(30));
        btnSevenConfirm.setTypeface(config.typeface);
        btnSevenConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scale(24));
        btnCancelSevenPair.setTypeface(config.typeface);
        btnCancelSevenPair.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scale(24));
        
        btnSevenConfirm.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View v) {
            sevenPairDialog.dismiss();
          }
        });

        btnCancelSevenPair.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View v) {
            sevenPairDialog.dismiss();
          }
        });
        
        if(!isFinishing())
          sevenPairDialog.show();
      } else {
        showSevenPairDialog();
      }      
    } else if (v == menuButton){
      if(menuPanel.getAnimation() != null) 
        menuPanel.clearAnimation();
      menuPanel.setVisibility(View.VISIBLE);
      menuPanel.bringToFront();
      menuPanel.startAnimation(menuShowAnimation);     
      
    } else if (v == storeButton) {
      if(config.storeInfo.data.length() > 0){
        Intent localIntent = new Intent(this, Store2.class);
        localIntent.putExtra("data", config.storeInfo.data.toString());
        startActivity(localIntent);
      } else {
        notifyListener(getResources().getString(R.string.PleaseWait));
        EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
      }
      
    } else if (v == buddiesButton) {
      Intent localIntent = new Intent(this, Activity_Buddies.class);
      localIntent.putExtra("isFromTable", true);
      startActivity(localIntent);
    } else if (v == notificationButton) {
      notifyListener(getResources().getString(R.string.PleaseWait));
      EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.nrdType);
    } else if (v == inboxButton) {
      Intent localIntent = new Intent(this, Activity_Inbox.class);
      localIntent.putExtra("isFromTable", true);
      startActivity(localIntent);
    } else if (v == chatButton) {
      if(menuPanel.getVisibility() == View.GONE){
        unreadChatCount = 0;
        chatBadge.setVisibility(View.GONE);
        Intent localIntent = new Intent(this, Chat_screen.class);
        localIntent.putExtra("openFrom", false);
        startActivity(localIntent);
      }
    } else if (v == autoSortButton){
      try { 
        autoSortOn = autoSortOn? false:true;
        ArrayList<String> temp = new ArrayList<String>();
        temp = playerTiles;                      
        ArrayList<String> tiles = withoutEmpty(temp);
        
        ArrayList<String> palyer1_meld = new ArrayList<String>();
        palyer1_meld.add("c-11-1");
        palyer1_meld.add("c-1-1");
        palyer1_meld.add("c-11-2");
        palyer1_meld.add("c-1-2");
        palyer1_meld.add("f-4-1");
        palyer1_meld.add("f-5-1");
        palyer1_meld.add("c-13-2");
        palyer1_meld.add("f-6-1");
        palyer1_meld.add("c-13-1");
        palyer1_meld.add("f-7-2");
        palyer1_meld.add("c-12-2");
        palyer1_meld.add("f-8-2");
        palyer1_meld.add("l-10-1");
        palyer1_meld.add("f-11-1");
        palyer1_meld.add("f-11-2");
        palyer1_meld.add("c-11-2");
        palyer1_meld.add("c-12-1");
        
        ArrayList<ArrayList<String>> sets = splitIntoGroups(tiles);
        playerTiles.clear();
        DebugLog.log("Auto meld cards ------      " + sets);
        int count = 0;
        for (int i = 0; i < sets.size(); i++) {
        	ArrayList<String> set = sets.get(i);
        	
        	playerTiles.addAll(set);
        	count = count + set.size();
        	DebugLog.log("Count    " + count);
        	// A group that overflows the first row of 14 slots moves to the second row
        	if(count > 14){
        		DebugLog.log("Count    " + count);
        		playerTiles.removeAll(set);
        		for (int j = playerTiles.size(); j < 14; j++) {
        			playerTiles.add("");
				}
        		playerTiles.addAll(set);
        		playerTiles.add("");
        		count = 0;
        	} else {        		
        		playerTiles.add("");
        		count++;    
        	}
		}
        
        ArrayList<String> leftCards = sortTiles(tiles, false);
        
        if(playerTiles.size() < maxTileSlots){
        	for (ArrayList<String> arrayList : sets) {
        		leftCards.removeAll(arrayList);
			}
        	playerTiles.addAll(leftCards);
        }
        
        DebugLog.log("After Auto meld cards ------      " + playerTiles);
        
        redrawTiles();
        if(!autoSortOn){
          autoSortButton.setBackgroundResource(R.drawable.sort_cards1);       
        }
      } catch(NumberFormatException e){
        e.printStackTrace();
        autoSortOn = autoSortOn? false:true;
      }
    }
    else if (v == pairSortButton) {
      playerTiles = arrangeTiles(playerTiles);
      DebugLog.log("Click sortWithPair       " + playerTiles);
      redrawTiles();
    }
    else if (v == giftButton2) {
      try{
        if(seatPlayer2.userName != null){
            openGiftShop(seatIndex2, seatPlayer2.userId);          
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    else if (v == giftButton3) {
        try{
          if(seatPlayer3.userName != null){
              openGiftShop(seatIndex3, seatPlayer3.userId);  
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
    else if (v == giftButton1) {
        try{
          if(seatPlayer1.userName != null){
              openGiftShop(seatIndex1, seatPlayer1.userId);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
    else if (v == giftButton4) {
        try{
          if(seatPlayer4.userName != null){
              openGiftShop(seatIndex4, seatPlayer4.userId);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
    else if (v == giftButton5) {
        try{
          if(seatPlayer5.userName != null){
              openGiftShop(seatIndex5, seatPlayer5.userId);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }        
    }
    else if (v == profileLayout2 || v == avatar2) {
      if(seatPlayer2 != null){
        sendUidRequest(seatPlayer2.userId);
      }        
    }
    else if (v == profileLayout1 || v == avatar1) {
      if(seatPlayer1 != null){
        sendUidRequest(seatPlayer1.userId);
      }        
    }
    else if (v == profileLayout4 || v == avatar4) {
      if(seatPlayer4 != null){
        sendUidRequest(seatPlayer4.userId);    
      }        
    }
    else if (v == profileLayout5 || v == avatar5) {
      if(seatPlayer5 != null){
        sendUidRequest(seatPlayer5.userId);
      }        
    } else if(v == emptySeat1) {
        sendDefaultRequest();
    } else if(v == emptySeat2) {
        sendDefaultRequest();
    } else if(v == emptySeat3) {
        sendDefaultRequest();
    }
    
    
    else if (v == menuCloseButton) {
      if(menuPanel.getAnimation() != null) 
        menuPanel.clearAnimation();
      menuPanel.setVisibility(View.GONE);
      menuPanel.startAnimation(menuHideAnimation);
    } else if (v == leaveButton) {        
      if(inGame){        
        if(menuPanel.getAnimation() != null) 
          menuPanel.clearAnimation();
        menuPanel.setVisibility(View.GONE);
        menuPanel.startAnimation(menuHideAnimation);
        dialogHelper.show( "Exit Table", "If you leave the table you will lose your chips. Are you sure to exit the table?", 2, "Exit", "Cancel", new DialogHandler() { 
          @Override
            public void onHandleDialog(boolean ok){
            }
        });
      }
      else{
        messageText.setVisibility(View.GONE);
        messageText.setText("");
        if(countdownTimer != null){
          countdownTimer.cancel();
          countdownTimer = null;
          countdownText.setText("");
          countdownText.setVisibility(View.GONE);
        }
        switchingTable = false;
        notifyListener(getResources().getString(R.string.PleaseWait));
        EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.ltType);
        config.leavingTable = true;
      }      
    } else if (v == switchTableButton) {
      if(menuPanel.getAnimation() != null) 
        menuPanel.clearAnimation();
      menuPanel.setVisibility(View.GONE);
      menuPanel.startAnimation(menuHideAnimation);     
      
        switchingTable = true;    
        menuButton.setBackgroundResource(R.drawable.back_btn);
        buddiesButton.setBackgroundResource(R.drawable.friend);
        notificationButton.setBackgroundResource(R.drawable.notification_btn1);
        menuButton.setEnabled(false);
        buddiesButton.setEnabled(false);
        notificationButton.setEnabled(false);
        menuButtonsEnabled = false;        
        EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.swtType);
    } else if (v == tableInfoButton) {  
        try {
          if(config.currentTable != null){
              if(menuPanel.getAnimation() != null) 
                menuPanel.clearAnimation();
              menuPanel.setVisibility(View.GONE);
              menuPanel.startAnimation(menuHideAnimation);
            tableInfoPanel.setVisibility(View.VISIBLE);
            tableInfoPanel.bringToFront();
            
            potText.setText(":   " + config.formatChips(potAmount));
            tableIdText.setText(":   " + config.currentTable.tableId);
            bootText.setText(":   " + config.formatChips(bootAmount));
            
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
              
              @Override
              public void run() {
                tableInfoPanel.setVisibility(View.GONE);
              }
            }, 3000);
              
          }
        } catch (Exception e) {
            
          e.printStackTrace();
        }         
        
    }
    else if (v == menuPanel) {  
      if(menuPanel.getAnimation() != null) 
        menuPanel.clearAnimation();
      menuPanel.setVisibility(View.GONE);
      menuPanel.startAnimation(menuHideAnimation);
    }    
    
  }
  
}
