/*
 * Shows the end-of-round result of a card game: players from a JSON array passed in the intent are
 * ranked and shown in a grid, and the winning hand is drawn as up to 28 card images in two rows of
 * 14. onCreate reads the intent extras, builds the views with initViews and sizes them with
 * layoutViews. populateResults then fills the grid adapter and showWinnerCards sets the card
 * drawables. Sizes are derived from a 1280-pixel-tall reference through scale or
 * gameConfig.scaled. Each path out of the screen (either button or the optional ten-second
 * auto-close) goes through finish, and the exit button also posts message 1165 to
 * PlayingActivity's handler.
 */
package com.welritia.okey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.GameConfig;
import utils.JsonKeys;
import utils.LoadingDialog;

public class ResultScreen extends Activity implements OnClickListener
{
	GameConfig gameConfig;
	String logTag = "ResultScreen";

	CountDownTimer roundTimer;
	private ImageView[] cardViews;
	/**
	 * Left margins of the 28 card slots, computed by layoutViews and indexed the same way as
	 * cardViews.
	 */
	private int[] cardXOffsets;

	private final int columnCount = 4;

	String extraJson;
	JSONArray resultJson;
	private JSONArray winnerCardsJson;

	Context context;
	Typeface typeface;
	LoadingDialog resultHelper;

	int screenWidth, screenHeight;
	Button continueButton, exitButton;

	TextView timerText1;
	TextView timerText2;
	TextView timerText3;

	TextView titleText;

	/**
	 * Static so other code can post to this screen; created in onCreate, handed to
	 * ConnectionManager in onResume and set back to null in finish.
	 */
	public static Handler messageHandler;
	Animation buttonClickAnim;
	DisplayImageOptions imageOptions;
	LinearLayout resultLayout;

	/**
	 * Set by populateResults from each kept entry that carries the winner flag, so it ends up
	 * holding the flag of the last such entry.
	 */
	private boolean isWinner = false;

	GridView resultGrid;
	ResultAdapter resultAdapter;

	TextView winResultText;
	TextView winChipsText;
	FrameLayout winnerCardFrame;
	
	/**
	 * The config singleton is taken at construction, so it is already available in onCreate; the
	 * offset array is sized to match the 28 card slots.
	 */
	public ResultScreen()
	{
		gameConfig = GameConfig.getInstance();
		cardXOffsets = new int[28];
	}

	/**
	 * Maps a length designed for a 1280-pixel-tall screen onto the real height, truncating: with
	 * screenHeight 720, scale(32) = 32*720/1280 = 18. screenHeight is only set in onCreate, so
	 * earlier calls return 0.
	 */
	private int scale(int value)
	{
		return (value * screenHeight) / 1280;
	}

	/**
	 * Returns 0 for blank or empty codes, and setBackgroundResource treats 0 as clearing the
	 * background, so empty slots show nothing.
	 */
	private int resolveDrawableId(String cardCode)
	{
		int resourceId = 0;
		if (cardCode.contains("Blank") || cardCode.equals("")) { return 0; }
		String resourceName = cardCode;

		// Hyphenated codes containing "j" all map to "j1"; other hyphenated codes join their first
		// two parts, so "a-b" becomes "ab". A code such as "a-" splits into one part and throws at
		// tokens[1]. Codes without a hyphen are looked up as they are.
		if (resourceName.contains("-"))
		{
			if (resourceName.contains("j"))
			{
				resourceName = "j1";
			}
			else
			{
				String[] tokens = resourceName.split("-");
				resourceName = tokens[0] + tokens[1];
			}
		}

		Resources resources = getResources();
		// getIdentifier yields 0 when no drawable has that name, which again leaves the slot
		// without a background.
		resourceId = resources.getIdentifier(resourceName, "drawable", getPackageName());

		return resourceId;
	}

	/**
	 * Needs cardViews allocated and screenHeight set, which onCreate does before calling this.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initViews()
	{
		winnerCardFrame = (FrameLayout) findViewById(R.id.frmWinnerCard);
		winResultText = (TextView) findViewById(R.id.tvWinResult);
		winChipsText = (TextView) findViewById(R.id.tvWinResult1);
		resultLayout = (LinearLayout) findViewById(R.id.llResult);

		// Slots are found by the names wcard1 to wcard28; if a name is missing, findViewById
		// returns null and setVisibility throws.
		for (int i = 0; i < 28; i++)
		{
			int cardResourceId = getResources().getIdentifier("wcard" + (i + 1), "id", getPackageName());
			cardViews[i] = (ImageView) findViewById(cardResourceId);
			cardViews[i].setVisibility(View.VISIBLE);
		}

		titleText = (TextView) findViewById(R.id.tvTitle);
		titleText.setTypeface(typeface);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(32));

		winResultText.setTypeface(typeface);
		winResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(26));

		winChipsText.setTypeface(typeface);
		winChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(26));

		continueButton = (Button) findViewById(R.id.btnContinue);
		continueButton.setTypeface(typeface);
		continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
		continueButton.setOnClickListener(this);

		exitButton = (Button) findViewById(R.id.btnExitGame);
		exitButton.setTypeface(typeface);
		exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
		exitButton.setOnClickListener(this);

		timerText1 = (TextView) findViewById(R.id.tvTimerText1);
		timerText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
		timerText1.setTypeface(typeface, Typeface.BOLD);
		timerText1.setText("New Game begins shortly.");

		timerText2 = (TextView) findViewById(R.id.tvTimerText2);
		timerText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
		timerText2.setTypeface(typeface, Typeface.BOLD);
		timerText2.setVisibility(View.GONE);

		timerText3 = (TextView) findViewById(R.id.tvTimerText3);
		timerText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
		timerText3.setTypeface(typeface, Typeface.BOLD);
		timerText3.setVisibility(View.GONE);

		resultGrid = (GridView) findViewById(R.id.lvResultItem);
		// block scrolling of the result grid
		resultGrid.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Only drags are consumed; taps and other events return false and still reach the
				// grid.
				return (event.getAction() == MotionEvent.ACTION_MOVE);
			}
		});
	}

	/**
	 * Recursively strips the backgrounds and ImageView drawables from a view tree so the screen's
	 * bitmaps are no longer referenced after onDestroy. Each nested ViewGroup clears its own
	 * background when the recursion enters it.
	 */
	private void clearBackgrounds(ViewGroup layout)
	{
		if (layout == null) { return; }

		// Exceptions are swallowed per view so that one failing view does not stop the rest of the
		// walk.
		try
		{
			layout.setBackgroundResource(0);
		}
		catch (Exception e)
		{
		}

		int childCount = layout.getChildCount();

		for (int i = childCount - 1; i >= 0; i--)
		{
			View v = layout.getChildAt(i);

			if (v instanceof ViewGroup)
			{
				clearBackgrounds((ViewGroup) v);
			}
			else
			{
				if (v == null) continue;

				try
				{
					if (v instanceof ImageView)
					{
						try
						{
							((ImageView) v).setImageResource(0);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					v.setBackgroundResource(0);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reorders the players with the flagged winner first and the rest by "rw" descending, drops
	 * entries without "cards", and gives the result to the grid adapter. When several entries are
	 * flagged as winner, the last one is placed first.
	 */
	private void populateResults(JSONArray result)
	{
		JSONArray sortedResult = new JSONArray();
		List<JSONObject> loosers = new ArrayList<JSONObject>();

		int winnerIndex = 0;

		for (int i = 0; i < result.length(); i++)
		{
			try
			{
				if (result.getJSONObject(i).getBoolean(JsonKeys.IS_WINNER))
				{
					winnerIndex = i;
				}
				else
				{
					loosers.add(result.getJSONObject(i));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		// the others sorted by "rw", highest first
		Collections.sort(loosers, new Comparator<JSONObject>()
		{
			@Override
			public int compare(JSONObject o1, JSONObject o2)
			{
				// If o1 has no "rw", both scores stay 0 and the pair compares equal; if only o2
				// lacks it, o2 counts as 0.
				Long lhsScore = 0L;
				Long rhsScore = 0L;

				try
				{
					lhsScore = o1.getLong("rw");
					rhsScore = o2.getLong("rw");
				}
				catch (JSONException e)
				{
				}
				// Negating the comparison gives descending order: rw 500 against 200 gives
				// compareTo 1, negated to -1, so 500 sorts first.
				return -lhsScore.compareTo(rhsScore);
			}
		});

		try
		{
			sortedResult.put(result.getJSONObject(winnerIndex));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		for (int i = 0; i < loosers.size(); i++)
		{
			sortedResult.put(loosers.get(i));
		}

		// Only entries with a "cards" array reach the grid, so adapter position 0 is the winner
		// only if the winner has cards.
		JSONArray filterResult = new JSONArray();
		for (int i = 0; i < sortedResult.length(); i++)
		{
			try
			{
				JSONObject userObject = sortedResult.getJSONObject(i);
				if (userObject.has("cards"))
				{
					filterResult.put(userObject);

					if (userObject.has(JsonKeys.IS_WINNER))
					{
						isWinner = userObject.getBoolean(JsonKeys.IS_WINNER);
						JSONArray jsonArray = userObject.getJSONArray("cards");
						winnerCardsJson = jsonArray;
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		try
		{
			ArrayList<String> userList = new ArrayList<String>();
			int usersCount = filterResult.length();
			for (int i = 0; i < usersCount; i++)
			{
				userList.add(filterResult.get(i).toString());
			}
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		// getView styles position 0 as the winner, relying on the order built above.
		resultAdapter = new ResultAdapter(filterResult);
		resultGrid.setAdapter(resultAdapter);
	}

	/**
	 * Sets sizes and margins for the result panel, the 28 card slots, the grid and the button row;
	 * the resultLayout margins are set only when onCreate calls this.
	 */
	private void layoutViews()
	{
		int cardUnit, cardHeight, cardGap;
		FrameLayout.LayoutParams params;
		FrameLayout.LayoutParams fparams;
		LinearLayout.LayoutParams lparams;
		
		params = (FrameLayout.LayoutParams) resultLayout.getLayoutParams();
		params.width = gameConfig.scaled(330);
		params.rightMargin = gameConfig.scaled(45);
		params.topMargin = gameConfig.scaled(40);
		
		lparams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
		lparams.topMargin = gameConfig.scaled(54);

		// winCards
		cardUnit = gameConfig.scaled(78);
		cardHeight = gameConfig.scaled(90);
		cardXOffsets[0] = gameConfig.scaled(66);
		// Computed from gameConfig.screenHeight rather than the scaled helper: with height 720
		// this is 83*720/1280 = 46 pixels between card lefts.
		cardGap = (83 * gameConfig.screenHeight) / 1280;
		// two rows of 14 cards; the second row starts again at the left
		for (int i = 1; i < cardXOffsets.length; i++)
		{
			if (i == 14)
			{
				cardXOffsets[i] = gameConfig.scaled(66);
			}
			else
			{
				cardXOffsets[i] = cardXOffsets[i - 1] + cardGap;
			}
		}
		for (int i = 0; i < cardViews.length; i++)
		{
			params = new FrameLayout.LayoutParams(cardUnit, cardHeight, Gravity.LEFT | Gravity.TOP);
			params.leftMargin = cardXOffsets[i];
			// Slots 0 to 13 form the top row and slots 14 to 27 the lower row, one hundred
			// reference pixels lower.
			if (i < 14)
			{
				params.topMargin = gameConfig.scaled(410);
			}
			else
			{
				params.topMargin = gameConfig.scaled(510);
			}

			cardViews[i].setLayoutParams(params);
		}

		fparams = (FrameLayout.LayoutParams) winnerCardFrame.getLayoutParams();
		fparams.width = gameConfig.scaled(1190);
		fparams.height = gameConfig.scaled(228);

		// Width uses this class's height-based scale, while height and margin use
		// gameConfig.scaled.
		int gridWidth = scale(1000);
		int gridHeight = gameConfig.scaled(300);
		FrameLayout.LayoutParams gridParam = (FrameLayout.LayoutParams) findViewById(R.id.lvResultItem).getLayoutParams();
		gridParam.width = gridWidth;
		gridParam.height = gridHeight;
		gridParam.topMargin = gameConfig.scaled(90);

		fparams = (FrameLayout.LayoutParams) findViewById(R.id.llBottomControlls).getLayoutParams();
		fparams.topMargin = gameConfig.scaled(380);

		fparams = (FrameLayout.LayoutParams) findViewById(R.id.llCE).getLayoutParams();
		fparams.bottomMargin = gameConfig.scaled(40);

		int buttonwidth = scale(200);
		lparams = (LinearLayout.LayoutParams) continueButton.getLayoutParams();
		lparams.width = buttonwidth;
		// Buttons keep a 200:80 shape: with height 720, width scale(200) = 112 and height
		// 112*80/200 = 44.
		lparams.height = (buttonwidth * 80) / 200;

		lparams = (LinearLayout.LayoutParams) exitButton.getLayoutParams();
		lparams.width = buttonwidth;
		lparams.height = (buttonwidth * 80) / 200;
		// A gap of one tenth of the button width, 11 pixels in the same example.
		lparams.rightMargin = (buttonwidth * 20) / 200;

		View llTimer = findViewById(R.id.tvTimer);
		lparams = (LinearLayout.LayoutParams) llTimer.getLayoutParams();
		lparams.leftMargin = gameConfig.scaled(20);

		buttonwidth = scale(450);
		lparams = (LinearLayout.LayoutParams) timerText1.getLayoutParams();
		lparams.width = buttonwidth;
	}

	/**
	 * Reads the "data" object of the WinnerCards extra, which comes in two shapes: "winnercard", a
	 * list of card groups, or "winners", where only the first winner's cards are shown, in order
	 * and without separators. A JSON error leaves the slots as they were.
	 */
	private void showWinnerCards(String JSondata)
	{
		try
		{
			JSONObject object = new JSONObject(JSondata);
			JSONObject temp = object.getJSONObject("data");
			if (temp.has("winnercard"))
			{
				JSONArray threeCard = temp.getJSONArray("winnercard");

				ArrayList<String> array = new ArrayList<String>();

				// groups are separated by a blank slot; a group that does not
				// fit in the first row of 14 moves to the second row
				int y = 0;
				for (int i = 0; i < threeCard.length(); i++)
				{
					JSONArray rows = threeCard.getJSONArray(i);
					if (rows.length() + y < 14)
					{
						for (int x = 0; x < rows.length(); x++)
						{
							array.add(rows.getString(x));
							y++;
						}
						y++;
						array.add("");
					}
					else
					{
						// After the padding y is 14, so any later group fails the test, adds no
						// padding and follows the previous group directly with no blank between
						// them.
						for (int x = y; x < 14; x++)
						{
							array.add("");
							y++;
						}
						for (int x = 0; x < rows.length(); x++)
						{
							array.add(rows.getString(x));
						}
					}
				}

				// Padding to 28 sets every slot, clearing cards left from an earlier hand; more
				// than 28 entries would overrun cardViews and throw.
				int length = array.size();
				for (int x = length; x < 28; x++)
				{
					array.add("");
				}

				for (int x = 0; x < array.size(); x++)
				{
					String card = array.get(x);
					cardViews[x].setBackgroundResource(resolveDrawableId(card));
				}
			}
			else
			{
				JSONArray winners = temp.getJSONArray("winners");
				JSONObject winner = winners.getJSONObject(0);
				JSONArray cards = winner.getJSONArray("cards");

				ArrayList<String> array = new ArrayList<String>();

				for (int i = 0; i < cards.length(); i++)
				{
					array.add(cards.getString(i));
				}

				int length = array.size();
				for (int i = length; i < 28; i++)
				{
					array.add("");
				}

				for (int i = 0; i < array.size(); i++)
				{
					String card = array.get(i);
					cardViews[i].setBackgroundResource(resolveDrawableId(card));
				}
				DebugLog.logTagged(logTag, " Success   >>  " + array);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Hides the loading dialog; any exception is only printed, so finish always continues.
	 */
	final void releaseResources()
	{
		try
		{
			resultHelper.hide();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		releaseResources();
		messageHandler = null;
		overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
	}

	@Override
	public void onClick(View v)
	{
		// Both buttons animate and then finish; a click from any other view returns early without
		// finishing.
		if (v == continueButton)
		{
			continueButton.startAnimation(buttonClickAnim);
		}
		else if (v == exitButton)
		{
			// Marks the press in the shared config and tells PlayingActivity with message 1165,
			// but only if that screen's handler currently exists.
			gameConfig.buttonPressed = true;
			exitButton.startAnimation(buttonClickAnim);
			Message message = new Message();
			message.what = 1165;
			if (PlayingActivity.messageHandler != null)
			{
				PlayingActivity.messageHandler.sendMessage(message);
			}
		}
		else
		{
			return;
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters here: screen size and cardViews must be set before initViews, and the
		// handler must exist before the wdcData message is sent to it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_screennew);

		context = this;
		cardViews = new ImageView[28];
		screenWidth = gameConfig.screenWidth;
		screenHeight = gameConfig.screenHeight;
		typeface = gameConfig.typeface;

		resultHelper = new LoadingDialog(this);

		extraJson = getIntent().getStringExtra(JsonKeys.DATA);
		String WinnerCards = getIntent().getStringExtra("WinnerCards");
		try
		{
			// If the extra fails to parse, resultJson stays null and populateResults throws on
			// result.length().
			resultJson = new JSONArray(extraJson);
		}
		catch (JSONException e2)
		{
			e2.printStackTrace();
		}

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
		builder.showImageOnLoading(R.drawable.photo_profile);
		builder.showImageForEmptyUri(R.drawable.photo_profile);
		builder.showImageOnFail(R.drawable.photo_profile);
		builder.cacheInMemory(true);
		imageOptions = builder.build();

		initViews();
		messageHandler = new Handler(new MessageCallback(this));

		layoutViews();

		// A non-empty wdcData is queued to this screen's own handler as message 99; it is handled
		// on the main thread after onCreate returns.
		if (GameConfig.wdcData.equals(""))
		{
		}
		else
		{
			Message message = new Message();
			message.what = 99;
			message.obj = GameConfig.wdcData;
			messageHandler.sendMessage(message);
		}

		// Sends message 3232 to the dashboard only when its handler is set.
		if (Dashboard2.messageHandler != null)
		{
			Message message = new Message();
			message.what = 3232;
			Dashboard2.messageHandler.sendMessage(message);
			DebugLog.logTagged(logTag, " Ad send to dashboard.. ");
		}

		populateResults(resultJson);

		showWinnerCards(WinnerCards);

		buttonClickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_click);

		// With autoCloseResult set to 1, finish runs after 10,000 ms whether or not a button has
		// already closed the screen.
		if (gameConfig.autoCloseResult == 1)
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					finish();
				}
			}, (1000 * 10));
		}
		// Only logs: it writes the process list when this app's process is in the foreground, and
		// has no other effect.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		if (procInfos == null)
		{
			DebugLog.logTagged(logTag, "running process = null");
		}
		final String myPackage = context.getPackageName();
		if (procInfos != null)
		{
			for (RunningAppProcessInfo processInfo : procInfos)
			{
				if (processInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				{
					if (processInfo.processName.equals(myPackage))
					{
						DebugLog.logTagged(logTag, "running process = " + procInfos);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Strips the main frame's view tree after the activity is torn down; any failure is
		// ignored.
		super.onDestroy();
		try
		{
			clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
		}
		catch (Exception e)
		{

		}
	}

	@Override
	protected void onResume()
	{
		// Runs on every resume, after onCreate has created the handler, so ConnectionManager and
		// the connection manager's context always point at this screen while it is in front.
		super.onResume();
		ConnectionManager.setHandler(messageHandler);
		gameConfig.connectionManager.appContext = this;
		gameConfig.connectionManager.activity = this;
	}

	/**
	 * Caches one grid cell's child views in the cell's tag so recycled cells skip findViewById.
	 */
	public final class ViewHolder
	{
		ImageView avatarView;
		ImageView winnerAnimView;
		ImageView avatarBgView;
		TextView nameView;
		FrameLayout userFrame;
	}

	/**
	 * Backs the result grid with the filtered JSON array, drawing position 0 as the winner.
	 */
	private final class ResultAdapter extends BaseAdapter
	{
		JSONArray roomData;
		RotateAnimation rotateAnim;

		private ResultAdapter(JSONArray roomData)
		{
			this.roomData = roomData;
			// Pivot type 1 with 0.5 means a spin about the view's own center, and a repeat count
			// of -1 is Animation.INFINITE. With the linear interpolator the view turns 360 degrees
			// every 1000 ms at a steady speed.
			rotateAnim = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
			rotateAnim.setRepeatCount(-1);
			rotateAnim.setRepeatMode(-1);
			rotateAnim.setFillAfter(true);
			rotateAnim.setDuration(1000);
			rotateAnim.setInterpolator(getApplicationContext(), android.R.anim.linear_interpolator);
		}

		/**
		 * Returns null, after printing the trace, when the position has no JSON object.
		 */
		private JSONObject getItemAt(int position)
		{
			JSONObject object = null;

			try
			{
				object = roomData.getJSONObject(position);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			return object;
		}

		@Override
		public int getCount()
		{
			return roomData.length();

		}

		@Override
		public Object getItem(int arg0)
		{
			return getItemAt(arg0);
		}

		@Override
		public long getItemId(int arg0)
		{
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;

			// Base sizes are applied only when a cell is inflated; the per-position branches below
			// override them on every bind.
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.adapter_resultscreen, parent, false);
				holder = new ViewHolder();

				holder.avatarView = (ImageView) convertView.findViewById(R.id.ivUserPic);
				holder.avatarBgView = (ImageView) convertView.findViewById(R.id.ivUserPicBgWinner);
				holder.winnerAnimView = (ImageView) convertView.findViewById(R.id.ivWinnerAnimation);
				holder.nameView = (TextView) convertView.findViewById(R.id.tvUserName);
				holder.userFrame = (FrameLayout) convertView.findViewById(R.id.llResultUser1);

				holder.nameView.setTypeface(typeface);
				holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
				FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) holder.avatarView.getLayoutParams();
				fparams.width = scale(122);
				fparams.height = scale(122);
				
				FrameLayout.LayoutParams fparams1 = (FrameLayout.LayoutParams) holder.winnerAnimView.getLayoutParams();
				fparams1.width = scale(130);
				fparams1.height = scale(130);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			JSONObject userObj = getItemAt(position);
			String picPath = "";
			String userName = "";
			boolean isWinner = false;
			long scorePoints = 0l;
			try
			{
				picPath = userObj.getString(JsonKeys.PROFILE_PIC);
				userName = userObj.getString(JsonKeys.USER_NAME);
				// The "points" and "cards" lookups discard their values; if a key is missing, the
				// JSONException skips the rest of this block, including the winner texts.
				if (userObj.has(JsonKeys.IS_WINNER))
				{
					isWinner = userObj.getBoolean(JsonKeys.IS_WINNER);
					userObj.getLong("points");
					scorePoints = userObj.getLong("rw");
					userObj.getJSONArray("cards");
				}
				if (isWinner) {
				// A winner row writes the screen-level result texts, so they show that player's
				// short name and formatted chips.
				winResultText.setText(GameConfig.shortName(userName) + " You Won ");
				winChipsText.setText(gameConfig.formatChips(scorePoints) + " Chips!");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			// Position 0 gets the larger winner frame and background; its rotation is started
			// while the view stays hidden.
			if (position == 0)
			{
				holder.winnerAnimView.setVisibility(View.GONE);
				holder.winnerAnimView.startAnimation(rotateAnim);
				FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) holder.avatarBgView.getLayoutParams();
				fparams.width = scale(182);
				fparams.height = scale(255);

				fparams = (FrameLayout.LayoutParams) holder.avatarView.getLayoutParams();
				fparams.width = scale(152);
				fparams.height = scale(152);

				fparams = (FrameLayout.LayoutParams) holder.nameView.getLayoutParams();
				fparams.topMargin = gameConfig.scaled(232);
				
				holder.avatarBgView.setBackgroundResource(R.drawable.winner);

			}
			else
			{
				// A recycled cell may still carry the winner rotation, so it is cancelled and
				// cleared, and every size is reset to the non-winner values.
				if (holder.winnerAnimView.getAnimation() != null)
				{
					holder.winnerAnimView.getAnimation().cancel();
					holder.winnerAnimView.getAnimation().reset();
					holder.winnerAnimView.clearAnimation();
				}

				FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) holder.avatarView.getLayoutParams();
				fparams.width = scale(122);
				fparams.height = scale(122);

				holder.avatarBgView.setBackgroundResource(R.drawable.profile_bg);

				fparams = (FrameLayout.LayoutParams) holder.avatarBgView.getLayoutParams();
				fparams.width = scale(152);
				fparams.height = scale(152);

				fparams = (FrameLayout.LayoutParams) holder.nameView.getLayoutParams();
				fparams.topMargin = gameConfig.scaled(180);

				holder.winnerAnimView.setVisibility(View.GONE);
			}
			if (isWinner == false)
			{
				holder.winnerAnimView.setVisibility(View.GONE);
			}

			DebugLog.logTagged(logTag, "Position   : " + position + "  c.GetShortName(UserName) :  " + GameConfig.shortName(userName) + "     username :  " + userName);

			holder.nameView.bringToFront();
			holder.nameView.setText("" + GameConfig.shortName(userName));

			// Paths without "http" are treated as relative and get gameConfig.imageUrl prepended,
			// so "pic.png" becomes imageUrl + "pic.png".
			if (!picPath.contains("http"))
				picPath = gameConfig.imageUrl + picPath;

			// With imageOptions, photo_profile is shown while loading, for an empty path and on
			// failure, and decoded bitmaps are cached in memory.
			ImageLoader.getInstance().displayImage(picPath, holder.avatarView, imageOptions);
			return convertView;
		}

	}

}
