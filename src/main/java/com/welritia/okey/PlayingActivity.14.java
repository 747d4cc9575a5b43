package com.welritia.okey;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Timer;

import utils.CircularProgress;
import utils.DebugLog;
import utils.GameConfig;

public class PlayingActivity extends Activity implements OnClickListener, OnTouchListener {
	private int cardWidth2;
	private int cardHeight2;
	ArrayList<String> bottomPile = new ArrayList<String>();

	int tileCount = 28;
	GameConfig gameData = GameConfig.getInstance();

	ArrayList<String> discardedCards = new ArrayList<String>();

	Timer countdownTimer2;

	ImageView backButton;

	Animation animSlideIn;
	Animation animSlideOut;

	FrameLayout backFrame;

	FrameLayout boardFrame2;
	FrameLayout centerFrame;
	ImageView centerImage3;
	ImageView backgroundImage;
	CircularProgress circularProgress;
	Button menuButton;

	ArrayList<String> leftTiles = new ArrayList<String>();
	ArrayList<String> bottomDiscards = new ArrayList<String>();

	public static Handler messageHandler;

	@Override
	public void finish() {
		super.finish();
		messageHandler = null;
		if (countdownTimer2 != null) {
			countdownTimer2.cancel();
			countdownTimer2 = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (backFrame.getVisibility() == View.VISIBLE) {
			if (backFrame.getAnimation() != null)
				backFrame.clearAnimation();
			backFrame.setVisibility(View.GONE);
			backFrame.startAnimation(animSlideOut);
		} else {
			if (backFrame.getAnimation() != null)
				backFrame.clearAnimation();
			if (backButton.isEnabled()) {
				backFrame.setVisibility(View.VISIBLE);
				backFrame.bringToFront();
				backFrame.startAnimation(animSlideIn);
			}
		}
	}

	private void showSevenPairDialog() {
		boardFrame2.setVisibility(View.INVISIBLE);
		ArrayList<String> mainBoardArray = new ArrayList<String>();
		mainBoardArray.addAll(discardedCards);
		
		mainBoardArray.addAll(leftTiles);
		mainBoardArray.addAll(bottomDiscards);
		mainBoardArray.addAll(bottomPile);
		
		// Fixed sample hand; not used below
		ArrayList<String> sampleTiles = new ArrayList<String>();
		
		sampleTiles.add("c-5-1");
		sampleTiles.add("c-6-2");
		sampleTiles.add("c-7-1");

		sampleTiles.add("k-7-1");
		sampleTiles.add("k-1-1");
		sampleTiles.add("k-12-1");
		sampleTiles.add("k-11-1");
		sampleTiles.add("k-8-1");
		
		sampleTiles.add("f-4-1");
		sampleTiles.add("f-5-1");
		sampleTiles.add("f-6-1");
		sampleTiles.add("f-7-2");
		sampleTiles.add("f-8-2");

		sampleTiles.add("l-10-1");
		sampleTiles.add("l-11-1");
		sampleTiles.add("l-12-1");
		sampleTiles.add("l-6-1");
		sampleTiles.add("l-5-1");
		
		sampleTiles.add("f-11-1");
		sampleTiles.add("f-11-2");
		sampleTiles.add("c-11-2");
		sampleTiles.add("c-13-2");

		DebugLog.log("placeCards0 :>>  " + discardedCards);
		DebugLog.log("placeCards1 :>>  " + leftTiles);
		DebugLog.log("placeCards2 :>>  " + bottomDiscards);
		DebugLog.log("placeCards3 :>>  " + bottomPile);
		DebugLog.log("All Place Cards :>>  " + mainBoardArray);
		mainBoardArray = sortTiles(mainBoardArray, true);
		DebugLog.log("All Place Cards After :>>  " + mainBoardArray);

		final Dialog importWalletDialogs = new Dialog(this, R.style.Theme_Dialog);
		importWalletDialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
		importWalletDialogs.setContentView(R.layout.seven_pair_dialog);
		importWalletDialogs.setCancelable(true);
		importWalletDialogs.setCanceledOnTouchOutside(true);

		LinearLayout llSevenShow = (LinearLayout) importWalletDialogs.findViewById(R.id.llSevenShow);
		final HorizontalScrollView scrollF = (HorizontalScrollView) importWalletDialogs.findViewById(R.id.scrollF);
		final HorizontalScrollView scrollL = (HorizontalScrollView) importWalletDialogs.findViewById(R.id.scrollL);
		final HorizontalScrollView scrollK = (HorizontalScrollView) importWalletDialogs.findViewById(R.id.scrollK);
		final HorizontalScrollView scrollC = (HorizontalScrollView) importWalletDialogs.findViewById(R.id.scrollC);

		final LinearLayout linF = (LinearLayout) importWalletDialogs.findViewById(R.id.linF);
		final LinearLayout linL = (LinearLayout) importWalletDialogs.findViewById(R.id.linL);
		final LinearLayout linK = (LinearLayout) importWalletDialogs.findViewById(R.id.linK);
		final LinearLayout linC = (LinearLayout) importWalletDialogs.findViewById(R.id.linC);

		final ImageView ivFLeft = (ImageView) importWalletDialogs.findViewById(R.id.ivFLeft);
		final ImageView ivFRight = (ImageView) importWalletDialogs.findViewById(R.id.ivFRight);
		final ImageView ivLLeft = (ImageView) importWalletDialogs.findViewById(R.id.ivLLeft);
		final ImageView ivLRight = (ImageView) importWalletDialogs.findViewById(R.id.ivLRight);
		final ImageView ivKLeft = (ImageView) importWalletDialogs.findViewById(R.id.ivKLeft);
		final ImageView ivKRight = (ImageView) importWalletDialogs.findViewById(R.id.ivKRight);
		final ImageView ivCLeft = (ImageView) importWalletDialogs.findViewById(R.id.ivCLeft);
		final ImageView ivCRight = (ImageView) importWalletDialogs.findViewById(R.id.ivCRight);

		computeScaledSize(180, 300);

		FrameLayout.LayoutParams rl2 = (FrameLayout.LayoutParams) llSevenShow.getLayoutParams();
		rl2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		rl2.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		computeScaledSize(261, 84);

		LinearLayout.LayoutParams rl3 = (LinearLayout.LayoutParams) scrollF.getLayoutParams();
		rl3.width = cardWidth2;
		rl3.height = cardHeight2;
		rl3.gravity = Gravity.CENTER;
		rl3.topMargin = gameData.scale(5);

		LinearLayout.LayoutParams rl4 = (LinearLayout.LayoutParams) scrollL.getLayoutParams();
		rl4.width = cardWidth2;
		rl4.height = cardHeight2;
		rl4.gravity = Gravity.CENTER;
		rl4.topMargin = gameData.scale(5);

		LinearLayout.LayoutParams rl5 = (LinearLayout.LayoutParams) scrollK.getLayoutParams();
		rl5.width = cardWidth2;
		rl5.height = cardHeight2;
		rl5.gravity = Gravity.CENTER;
		rl5.topMargin = gameData.scale(5);

		LinearLayout.LayoutParams rl6 = (LinearLayout.LayoutParams) scrollC.getLayoutParams();
		rl6.width = cardWidth2;
		rl6.height = cardHeight2;
		rl6.gravity = Gravity.CENTER;
		rl6.topMargin = gameData.scale(5);

		scrollC.fullScroll(HorizontalScrollView.FOCUS_LEFT);
		scrollF.fullScroll(HorizontalScrollView.FOCUS_LEFT);
		scrollL.fullScroll(HorizontalScrollView.FOCUS_LEFT);
		scrollK.fullScroll(HorizontalScrollView.FOCUS_LEFT);

		((FrameLayout.LayoutParams) linF.getLayoutParams()).height = gameData.scale(84);

		((FrameLayout.LayoutParams) linL.getLayoutParams()).height = gameData.scale(84);

		((FrameLayout.LayoutParams) linK.getLayoutParams()).height = gameData.scale(84);

		((FrameLayout.LayoutParams) linC.getLayoutParams()).height = gameData.scale(84);

		linF.removeAllViews();
		linL.removeAllViews();
		linK.removeAllViews();
		linC.removeAllViews();

		ArrayList<String> placedTypeF = new ArrayList<String>();
		ArrayList<String> placedTypeL = new ArrayList<String>();
		ArrayList<String> placedTypeK = new ArrayList<String>();
		ArrayList<String> placedTypeC = new ArrayList<String>();

		for (int i = 0; i < mainBoardArray.size(); i++) {
			String tile = mainBoardArray.get(i);
			if (getTileColor(tile).equals("f")) {
				placedTypeF.add(tile);
			} else if (getTileColor(tile).equals("l")) {
				placedTypeL.add(tile);
			} else if (getTileColor(tile).equals("k")) {
				placedTypeK.add(tile);
			} else if (getTileColor(tile).equals("c")) {
				placedTypeC.add(tile);
			}

		}

		if (placedTypeF.size() > 4) {
			ivFRight.setVisibility(View.VISIBLE);
		} else {
			ivFRight.setVisibility(View.INVISIBLE);
		}
		if (placedTypeL.size() > 4) {
			ivLRight.setVisibility(View.VISIBLE);
		} else {
			ivLRight.setVisibility(View.INVISIBLE);
		}
		if (placedTypeK.size() > 4) {
			ivKRight.setVisibility(View.VISIBLE);
		} else {
			ivKRight.setVisibility(View.INVISIBLE);
		}
		if (placedTypeC.size() > 4) {
			ivCRight.setVisibility(View.VISIBLE);
		} else {
			ivCRight.setVisibility(View.INVISIBLE);
		}

		ivFRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollF.smoothScrollBy(gameData.scale(60), 0);
			}
		});

		ivFLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollF.smoothScrollBy(gameData.scale(-60), 0);
			}
		});

		ivLRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollL.smoothScrollBy(gameData.scale(60), 0);
			}
		});

		ivLLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollL.smoothScrollBy(gameData.scale(-60), 0);
			}
		});

		ivKRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollK.smoothScrollBy(gameData.scale(60), 0);
			}
		});

		ivKLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollK.smoothScrollBy(gameData.scale(-60), 0);
			}
		});

		ivCRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollC.smoothScrollBy(gameData.scale(60), 0);
			}
		});

		ivCLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollC.smoothScrollBy(gameData.scale(-60), 0);
			}
		});

		scrollF.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int scrollX = scrollF.getScrollX(); // for horizontalScrollView
				if (scrollX == 0) {
					ivFLeft.setVisibility(View.INVISIBLE);
				} else {
					ivFLeft.setVisibility(View.VISIBLE);
				}

				View view = scrollF.getChildAt(0);
				int maxScroll = view.getMeasuredWidth() - scrollF.getMeasuredWidth();
				DebugLog.logTagged("AAA", "MAX XXXXX " + maxScroll + "    " + scrollX);
				if (maxScroll == scrollX) {
					ivFRight.setVisibility(View.INVISIBLE);
				} else {
					ivFRight.setVisibility(View.VISIBLE);
				}
			}
		});

		scrollL.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int scrollX = scrollL.getScrollX(); // for horizontalScrollView
				if (scrollX == 0) {
					ivLLeft.setVisibility(View.INVISIBLE);
				} else {
					ivLLeft.setVisibility(View.VISIBLE);
				}

				View view = scrollL.getChildAt(0);
				int maxScroll = view.getMeasuredWidth() - scrollL.getMeasuredWidth();
				DebugLog.logTagged("AAA", "MAX XXXXX " + maxScroll + "    " + scrollX);
				if (maxScroll == scrollX) {
					ivLRight.setVisibility(View.INVISIBLE);
				} else {
					ivLRight.setVisibility(View.VISIBLE);
				}
			}
		});

		scrollK.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int scrollX = scrollK.getScrollX(); // for horizontalScrollView
				if (scrollX == 0) {
					ivKLeft.setVisibility(View.INVISIBLE);
				} else {
					ivKLeft.setVisibility(View.VISIBLE);
				}

				View view = scrollK.getChildAt(0);
				int maxScroll = view.getMeasuredWidth() - scrollK.getMeasuredWidth();
				DebugLog.logTagged("AAA", "MAX XXXXX " + maxScroll + "    " + scrollX);
				if (maxScroll == scrollX) {
					ivKRight.setVisibility(View.INVISIBLE);
				} else {
					ivKRight.setVisibility(View.VISIBLE);
				}
			}
		});

		scrollC.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int scrollX = scrollC.getScrollX(); // for horizontalScrollView
				if (scrollX == 0) {
					ivCLeft.setVisibility(View.INVISIBLE);
				} else {
					ivCLeft.setVisibility(View.VISIBLE);
				}

				View view = scrollC.getChildAt(0);
				int maxScroll = view.getMeasuredWidth() - scrollC.getMeasuredWidth();
				DebugLog.logTagged("AAA", "MAX XXXXX " + maxScroll + "    " + scrollX);
				if (maxScroll == scrollX) {
					ivCRight.setVisibility(View.INVISIBLE);
				} else {
					ivCRight.setVisibility(View.VISIBLE);
				}
			}
		});

		computeScaledSize(60, 65);

		DebugLog.log("F value : " + placedTypeF);
		DebugLog.log("L value : " + placedTypeL);
		DebugLog.log("K value : " + placedTypeK);
		DebugLog.log("C value : " + placedTypeC);

		for (int i = 0; i < placedTypeF.size(); i++) {
			String tileName = placedTypeF.get(i);
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams imgR = new LinearLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER);
			if (i != 0)
				imgR.leftMargin = gameData.scale(6);
			imageView.setLayoutParams(imgR);
			imageView.setBackgroundResource(getCardResource(tileName));
			linF.addView(imageView);
		}

		for (int i = 0; i < placedTypeL.size(); i++) {
			String tileName = placedTypeL.get(i);
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams imgR = new LinearLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER);
			if (i != 0)
				imgR.leftMargin = gameData.scale(6);
			imageView.setLayoutParams(imgR);
			imageView.setBackgroundResource(getCardResource(tileName));
			linL.addView(imageView);
		}

		for (int i = 0; i < placedTypeK.size(); i++) {
			String tileName = placedTypeK.get(i);
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams imgR = new LinearLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER);
			if (i != 0)
				imgR.leftMargin = gameData.scale(6);
			imageView.setLayoutParams(imgR);
			imageView.setBackgroundResource(getCardResource(tileName));
			linK.addView(imageView);
		}

		for (int i = 0; i < placedTypeC.size(); i++) {
			String tileName = placedTypeC.get(i);
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams imgR = new LinearLayout.LayoutParams(cardWidth2, cardHeight2, Gravity.CENTER);
			if (i != 0)
				imgR.leftMargin = gameData.scale(6);
			imageView.setLayoutParams(imgR);
			imageView.setBackgroundResource(getCardResource(tileName));
			linC.addView(imageView);
		}

		if (!(importWalletDialogs).isShowing()) {
			importWalletDialogs.show();
		}

		importWalletDialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				boardFrame2.setVisibility(View.VISIBLE);
			}
		});
	}
	
}
