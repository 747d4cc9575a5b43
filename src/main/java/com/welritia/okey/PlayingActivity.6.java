package com.welritia.okey;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import app.model.PlayerInfo;
import utils.CircularProgress;
import utils.Events;
import utils.GameConfig;
import utils.Keys;
import utils.LogUtil;
import utils.PreferenceManager;
import utils.SocketEmitter;

public class PlayingActivity
		extends Activity implements View.OnClickListener, View.OnTouchListener {

	ImageView leftThrownTile;
	ImageView topThrownTile;
	ImageView leftAvatar;
	ImageView topAvatar;
	ImageView topInviteIcon;
	ImageView leftInviteIcon;
	ImageView rightInviteIcon;
	ImageView leftPickedTile;
	ImageView topPickedTile;
	ImageView leftLevelIcon;
	ImageView topLevelIcon;
	ImageView leftStatusIcon;
	ImageView topStatusIcon;
	ImageView leftGiftIcon;
	ImageView topGiftIcon;
	CircularProgress leftProgress;
	CircularProgress topProgress;
	TextView leftNameText;
	TextView topNameText;
	TextView leftMessageText;
	TextView topMessageText;
	TextView rightMessageText;
	ProgressBar rightImageProgress;
	FrameLayout topFrame;
	FrameLayout leftFrame;
	FrameLayout rightFrame;
	ProgressBar leftImageProgress;
	ProgressBar topImageProgress;
	LinearLayout rightInfoLayout;
	ImageView rightThrownTile;
	ImageView rightAvatar;
	ImageView rightPickedTile;
	ImageView rightLevelIcon;
	ImageView rightStatusIcon;
	ImageView rightGiftIcon;
	CircularProgress rightProgress;
	TextView rightNameText;
	Button menuButton;
	FrameLayout boardFrame;
	ImageView backgroundImage;
	LinearLayout bottomPileLayout;
	Button chatButton;
	private FrameLayout topTimerFrame;
	private FrameLayout leftTimerFrame;
	private FrameLayout rightTimerFrame;
	private PlayerInfo leftPlayer;
	private PlayerInfo rightPlayer;
	private PlayerInfo topPlayer;
	FrameLayout centerFrame;
	Button sortButton;
	ImageView ownTurnIcon;
	ImageView pointerImage;
	ImageView discardImage;
	TextView bottomStatusText;
	TextView bottomMessageText;
	LinearLayout leftInfoLayout;
	LinearLayout topInfoLayout;
	int tileCount = 28;
	GameConfig gameData = GameConfig.getInstance();
	int ownSeat = -1;
	int leftSeat = -1;
	int rightSeat = -1;
	int topSeat = -1;
	boolean leftAnimating = false;
	boolean topAnimating = false;
	boolean rightAnimating = false;
	AnimationSet leftAnimSet = null;
	AnimationSet topAnimSet = null;
	AnimationSet rightAnimSet = null;
	boolean switchedTable = false;
	boolean isSwitchingTable = false;
	int leftMessageCount = 0;
	int topMessageCount = 0;
	int rightMessageCount = 0;
	boolean gameEnded = false;
	ImageView[] discardSlots = new ImageView[4];
	ImageView[] opponentSlots = new ImageView[4];
	ArrayList<String> rightTiles = new ArrayList<String>();
	ArrayList<String> topTiles = new ArrayList<String>();
	ArrayList<String> leftTiles = new ArrayList<String>();
	private String logTag = "Playing Activity";

	// Handles a player leaving the table: clears that seat, or, when the own seat leaves,
	// restarts the screen and decides what happens next.
	static void handleUserLeft(final PlayingActivity activity, String message) {
		try {
			int index = 0;
			JSONObject json = new JSONObject(message);
			int seat = json.getJSONObject("data").getInt("si");
			if (activity.gameData.table != null) {
				activity.gameData.table.playerCount = activity.gameData.table.playerCount - 1;
			}
			if (seat == activity.leftSeat) {
				activity.leftTiles.clear();
				activity.opponentSlots[3].setVisibility(View.GONE);
				activity.discardSlots[3].setVisibility(View.GONE);
				activity.leftAvatar.setBackgroundResource(0);
				activity.leftAvatar.setImageResource(0);
				activity.leftAvatar.setImageDrawable(null);
				activity.leftPlayer = null;
				activity.leftInfoLayout.setVisibility(View.GONE);
				activity.leftFrame.setVisibility(View.GONE);
				activity.leftInviteIcon.setVisibility(View.VISIBLE);
				activity.leftNameText.setText(activity.getResources().getString(com.welritia.okey.R.string.Invite));
				activity.leftAvatar.setImageResource(com.welritia.okey.R.drawable.profile_contaibnner);
				activity.leftTimerFrame.setVisibility(View.INVISIBLE);
				activity.leftLevelIcon.setVisibility(View.INVISIBLE);
				activity.leftProgress.setVisibility(View.GONE);
				activity.leftPickedTile.setVisibility(View.GONE);
				activity.leftStatusIcon.setVisibility(View.GONE);
				activity.leftThrownTile.setVisibility(View.GONE);
				activity.leftGiftIcon.setVisibility(View.INVISIBLE);
				activity.leftImageProgress.setVisibility(View.GONE);
				if (activity.leftThrownTile.getAnimation() != null) {
					activity.leftThrownTile.clearAnimation();
				}
				if (activity.leftPickedTile.getAnimation() != null) {
					activity.leftPickedTile.clearAnimation();
				}
				activity.leftThrownTile.setVisibility(View.GONE);
				activity.leftPickedTile.setVisibility(View.GONE);
				if (activity.leftMessageText.getAnimation() != null) {
					activity.leftMessageText.getAnimation().cancel();
					activity.leftMessageText.getAnimation().reset();
				}
				if (activity.leftAnimSet != null) {
					activity.leftAnimSet.cancel();
					activity.leftAnimSet.reset();
					activity.leftAnimating = false;
				}
				activity.leftMessageCount = 0;
				activity.leftMessageText.setVisibility(View.GONE);
			} else if (seat == activity.topSeat) {
				activity.topTiles.clear();
				activity.opponentSlots[2].setVisibility(View.GONE);
				activity.discardSlots[2].setVisibility(View.GONE);
				activity.topAvatar.setBackgroundResource(0);
				activity.topAvatar.setImageResource(0);
				activity.topAvatar.setImageDrawable(null);
				activity.topFrame.setVisibility(View.GONE);
				activity.topInfoLayout.setVisibility(View.GONE);
				activity.topInviteIcon.setVisibility(View.VISIBLE);
				activity.topPlayer = null;
				activity.topNameText.setText(activity.getResources().getString(com.welritia.okey.R.string.Invite));
				activity.topAvatar.setImageResource(com.welritia.okey.R.drawable.profile_contaibnner);
				activity.topTimerFrame.setVisibility(View.INVISIBLE);
				activity.topLevelIcon.setVisibility(View.INVISIBLE);
				activity.topProgress.setVisibility(View.GONE);
				activity.topPickedTile.setVisibility(View.GONE);
				activity.topStatusIcon.setVisibility(View.GONE);
				activity.topThrownTile.setVisibility(View.GONE);
				activity.topGiftIcon.setVisibility(View.INVISIBLE);
				activity.topImageProgress.setVisibility(View.GONE);
				if (activity.topThrownTile.getAnimation() != null) {
					activity.topThrownTile.clearAnimation();
				}
				if (activity.topPickedTile.getAnimation() != null) {
					activity.topPickedTile.clearAnimation();
				}
				activity.topThrownTile.setVisibility(View.GONE);
				activity.topProgress.setVisibility(View.GONE);
				activity.topPickedTile.setVisibility(View.GONE);
				if (activity.topMessageText.getAnimation() != null) {
					activity.topMessageText.getAnimation().cancel();
					activity.topMessageText.getAnimation().reset();
				}
				if (activity.topAnimSet != null) {
					activity.topAnimSet.cancel();
					activity.topAnimSet.reset();
					activity.topAnimating = false;
				}
				activity.topMessageCount = 0;
				activity.topMessageText.setVisibility(View.GONE);
			} else if (seat == activity.rightSeat) {
				LogUtil.log(activity.logTag, " Leave Right User +++++++++++++++++++++++++++++++++++++++++++++       ");
				activity.rightTiles.clear();
				activity.opponentSlots[1].setVisibility(View.GONE);
				activity.discardSlots[1].setVisibility(View.GONE);
				activity.rightAvatar.setBackgroundResource(0);
				activity.rightAvatar.setImageResource(0);
				activity.rightAvatar.setImageDrawable(null);
				activity.rightInfoLayout.setVisibility(View.GONE);
				activity.rightInviteIcon.setVisibility(View.VISIBLE);
				activity.rightFrame.setVisibility(View.GONE);
				activity.rightPlayer = null;
				activity.rightNameText.setText(activity.getResources().getString(com.welritia.okey.R.string.Invite));
				activity.rightAvatar.setImageResource(com.welritia.okey.R.drawable.profile_contaibnner);
				activity.rightTimerFrame.setVisibility(View.INVISIBLE);
				activity.rightLevelIcon.setVisibility(View.INVISIBLE);
				activity.rightProgress.setVisibility(View.GONE);
				activity.rightPickedTile.setVisibility(View.GONE);
				activity.rightStatusIcon.setVisibility(View.GONE);
				activity.rightThrownTile.setVisibility(View.GONE);
				activity.rightGiftIcon.setVisibility(View.INVISIBLE);
				activity.rightImageProgress.setVisibility(View.GONE);
				if (activity.rightThrownTile.getAnimation() != null) {
					activity.rightThrownTile.clearAnimation();
				}
				if (activity.rightPickedTile.getAnimation() != null) {
					activity.rightPickedTile.clearAnimation();
				}
				activity.rightThrownTile.setVisibility(View.GONE);
				activity.rightPickedTile.setVisibility(View.GONE);
				if (activity.rightMessageText.getAnimation() != null) {
					activity.rightMessageText.getAnimation().cancel();
					activity.rightMessageText.getAnimation().reset();
				}
				if (activity.rightAnimSet != null) {
					activity.rightAnimSet.cancel();
					activity.rightAnimSet.reset();
					activity.rightAnimating = false;
				}
				activity.rightMessageCount = 0;
				activity.rightMessageText.setVisibility(View.GONE);
			} else if (seat == activity.ownSeat) {
				if (activity.isSwitchingTable) {
					if (activity.gameData.table != null && activity.gameData.table.privateMode == 1
							&& activity.gameData.table.playerCount == 1) {
						if (activity.canShowDialog() && !activity.isFinishing()) {
							activity.showStatusMessage(true,
									activity.getResources()
									.getString(com.welritia.okey.R.string.Game_begins_when_Invited_Friends_join_the_Table));
						}
					} else if (activity.canShowDialog() && !activity.isFinishing() && seat != activity.ownSeat) {
						activity.showStatusMessage(true,
								activity.getResources().getString(com.welritia.okey.R.string.Waiting_for_opponent));
					}
					activity.setWaitingState(true);
					activity.clearOwnTiles();
					activity.ownTurnIcon.setVisibility(View.INVISIBLE);
					for (; index < 4; index++) {
						activity.opponentSlots[index].setVisibility(View.GONE);
						activity.discardSlots[index].setVisibility(View.GONE);
					}
					activity.bottomMessageText.setText("");
					activity.bottomMessageText.setVisibility(View.INVISIBLE);
					activity.bottomStatusText.setText("");
					activity.bottomStatusText.setVisibility(View.INVISIBLE);
					activity.showProgress(activity.getResources().getString(com.welritia.okey.R.string.Switching_Table));
				}
				activity.opponentSlots[0].setVisibility(View.GONE);
				activity.discardSlots[0].setVisibility(View.GONE);
				SocketEmitter.emit(new JSONObject(), Events.leaveTable);
				Intent intent = new Intent(activity.getApplicationContext(), PlayingActivity.class);
				intent.addFlags(67239936);
				activity.startActivity(intent);
				try {
					((NotificationManager) activity.getSystemService("notification")).cancelAll();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (json.getJSONObject("data").getString("uid").equals(PreferenceManager.getUserId())) {
					if (activity.isSwitchingTable) {
						activity.switchedTable = true;
					}
					activity.gameData.inGame = false;
					if (json.getJSONObject("data").has(Keys.removedFlag)) {
						activity.gameData.removedFromTable = true;
						activity.isSwitchingTable = false;
					}
					if (json.getJSONObject("data").has("auto") && json.getJSONObject("data").getInt("auto") == 1) {
						activity.gameData.autoLeave = true;
						activity.isSwitchingTable = false;
					}
					if (json.getJSONObject("data").has("swt") && json.getJSONObject("data").getInt("swt") == 1) {
						activity.isSwitchingTable = true;
					}
					if (!activity.isSwitchingTable) {
						if (activity.gameData.autoLeave) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									activity.finish();
								}
							}, 1000L);
						} else {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									activity.finish();
								}
							}, 100L);
						}
					}
				}
			}
			activity.refreshSeats();
			if (activity.gameData.table != null && activity.gameData.table.privateMode == 1
					&& activity.gameData.table.playerCount == 1) {
				if (activity.canShowDialog() && !activity.isFinishing()) {
					activity.showStatusMessage(true,
							activity.getResources()
							.getString(com.welritia.okey.R.string.Game_begins_when_Invited_Friends_join_the_Table));
				}
			} else if (activity.canShowDialog() && !activity.isFinishing() && seat != activity.ownSeat) {
				activity.showStatusMessage(true,
						activity.getResources().getString(com.welritia.okey.R.string.Waiting_for_opponent));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
