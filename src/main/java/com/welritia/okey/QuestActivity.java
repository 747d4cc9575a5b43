/*
 * Quest screen that lists daily or lifetime quests with progress bars and claim buttons. onCreate
 * sizes the views, installs a Handler backed by QuestHandlerCallback and replays the launching
 * intent's "data" extra as message 162, so the first list is built by the same code that handles
 * later quest messages. The daily and lifetime buttons send QUESTS requests, and onResume
 * registers the handler with ConnectionManager. QuestHandlerCallback refills questItems and sets a
 * new QuestListAdapter, and finish clears the static handler.
 */
package com.welritia.okey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ConnectionManager;
import utils.DebugLog;
import utils.EncryptedSender;
import utils.FontLoader;
import utils.GameConfig;
import utils.LoadingDialog;
import utils.PreferenceManager;

public class QuestActivity extends Activity
    implements android.view.View.OnClickListener
{

    /**
     * Only fields are set up here; views are looked up in onCreate, so nothing that touches them
     * may run before it.
     */
    public QuestActivity()
    {
        TAG = "QuestActivity";
        display = GameConfig.getInstance();
        questItems = new ArrayList<HashMap<String, String>>();
    }

    /**
     * Updates the two count badges from GameConfig's dailyQuestCount and lifetimeQuestCount. A
     * count above zero is shown as a number, and zero or less hides the badge but keeps its space
     * (INVISIBLE, not GONE). For example, dailyQuestCount 3 shows "3" and 0 hides it. Called at
     * the end of onCreate and on message 9878.
     */
    final void refreshCounts()
    {
        // The badges are placed with negative margins, so they are raised above their siblings to
        // stay visible.
        tvDailyQuestCnt.bringToFront();
        tvLifeQuestCnt.bringToFront();
        if (display.dailyQuestCount > 0)
        {
            tvDailyQuestCnt.setVisibility(View.VISIBLE);
            tvDailyQuestCnt.setText(String.format("%d", new Object[] {
                Integer.valueOf(display.dailyQuestCount)
            }));
        } else
        {
            tvDailyQuestCnt.setVisibility(View.INVISIBLE);
        }
        if (display.lifetimeQuestCount > 0)
        {
            tvLifeQuestCnt.setVisibility(View.VISIBLE);
            tvLifeQuestCnt.setText(String.format("%d", new Object[] {
                Integer.valueOf(display.lifetimeQuestCount)
            }));
        } else
        {
            tvLifeQuestCnt.setVisibility(View.INVISIBLE);
        }
    }

    // Logs the caller code and hides the loading dialog.
    static void hideLoader(QuestActivity activity, int callerId)
    {
        DebugLog.logTagged("QuestActivity", "<<<<< FINISH:" + callerId);
        try
        {
            activity.loader.hide();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog with the given text; as in hideLoader, any exception is printed and
     * swallowed.
     */
    final void showMessage(String s)
    {
        try
        {
            loader.show(s);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Clearing the static handler after finishing drops the static reference through which the
     * handler's callback still points at this closed activity.
     */
    public void finish()
    {
        super.finish();
        handler = null;
        // The screen slides out to the left, and the screen beneath gets no entry animation.
        overridePendingTransition(R.anim.none, R.anim.ex_slide_out_left);
    }

    /**
     * Every click plays the sound and animation first. Close finishes the screen. The daily and
     * lifetime buttons show the please-wait loader and send a QUESTS request with the user ID and
     * the list type; the loader stays up until message 162 or 71 hides it.
     */
    public void onClick(View view)
    {
        SoundManager.playButtonClick();
        view.startAnimation(clickAnimation);
        if (view == ivCloseQuest)
            finish();
        else
        if (view == btnDaily)
        {
            showMessage(getResources().getString(R.string.PleaseWait));
            JSONObject jsonobject = new JSONObject();
            try
            {
                jsonobject.put("uid", PreferenceManager.getUserID());
                jsonobject.put("type", "daily");
                EncryptedSender.sendEncrypted(jsonobject, "QUESTS");
            }
            catch (JSONException jsonexception)
            {
                // Only the put calls can throw here; in that case nothing is sent and the error is
                // logged.
                DebugLog.logError("QuestActivity", "Click(btnQuest)  ", jsonexception);
            }
        } else
        if (view == btnLifeTime)
        {
            showMessage(getResources().getString(R.string.PleaseWait));
            JSONObject jsonobject1 = new JSONObject();
            try
            {
                jsonobject1.put("uid", PreferenceManager.getUserID());
                jsonobject1.put("type", "lifetime");
                EncryptedSender.sendEncrypted(jsonobject1, "QUESTS");
                return;
            }
            catch (JSONException jsonexception1)
            {
                DebugLog.logError("QuestActivity", "Click(btnQuest)  ", jsonexception1);
            }
        }
    }

    /**
     * Order matters: the views and the display config must be ready before the sizing code, and
     * the handler must exist before message 162 is sent.
     */
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.quest_screen);
        overridePendingTransition(R.anim.ex_slide_in_right, R.anim.none);
        // The adapter uses context to inflate rows, and it is also used to load the click
        // animation.
        context = this;
        tvTitleQuest = (TextView)findViewById(R.id.tvTitleQuest);
        ivCloseQuest = (ImageView)findViewById(R.id.ivCloseQuest);
        tvDailyQuestCnt = (TextView)findViewById(R.id.tvDailyQuestCnt);
        tvLifeQuestCnt = (TextView)findViewById(R.id.tvLifeQuestCnt);
        btnDaily = (Button)findViewById(R.id.btnDaily);
        btnLifeTime = (Button)findViewById(R.id.btnLifeTime);
        lstQuest = (ListView)findViewById(R.id.lstQuest);
        loader = new LoadingDialog(this);
        clickAnimation = AnimationUtils.loadAnimation(context, R.anim.button_click);
        FontLoader.init(context);
        // The static handler routes messages to QuestHandlerCallback on the main thread and
        // replaces any handler left by an earlier instance.
        handler = new Handler(new QuestHandlerCallback(this));
        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)tvTitleQuest.getLayoutParams();
        // Each size and margin goes through display.scale instead of being used as raw pixels.
        layoutparams.topMargin = display.scale(54);
        FrameLayout.LayoutParams layoutparams1 = (FrameLayout.LayoutParams)ivCloseQuest.getLayoutParams();
        layoutparams1.width = display.scale(81);
        layoutparams1.height = display.scale(81);
        layoutparams1.rightMargin = display.scale(56);
        layoutparams1.topMargin = display.scale(36);
        FrameLayout.LayoutParams layoutparams2 = (FrameLayout.LayoutParams)tvDailyQuestCnt.getLayoutParams();
        layoutparams2.width = display.scale(36);
        layoutparams2.height = display.scale(36);
        // The negative margins shift the daily badge up and to the left of its normal spot;
        // refreshCounts brings it to the front so nothing covers it.
        layoutparams2.leftMargin = display.scale(-20);
        layoutparams2.topMargin = display.scale(-20);
        FrameLayout.LayoutParams layoutparams3 = (FrameLayout.LayoutParams)tvLifeQuestCnt.getLayoutParams();
        layoutparams3.width = display.scale(36);
        layoutparams3.height = display.scale(36);
        layoutparams3.rightMargin = display.scale(90);
        layoutparams3.topMargin = display.scale(-20);
        LinearLayout.LayoutParams layoutparams4 = (LinearLayout.LayoutParams)findViewById(R.id.llButton).getLayoutParams();
        layoutparams4.topMargin = display.scale(140);
        FrameLayout.LayoutParams layoutparams5 = (FrameLayout.LayoutParams)btnDaily.getLayoutParams();
        layoutparams5.width = display.scale(260);
        layoutparams5.height = display.scale(80);
        btnDaily.setPadding(display.scale(30), 0, 0, 0);
        FrameLayout.LayoutParams layoutparams6 = (FrameLayout.LayoutParams)btnLifeTime.getLayoutParams();
        layoutparams6.width = display.scale(260);
        layoutparams6.height = display.scale(80);
        // The negative left margin shifts the lifetime button 62 scaled units to the left.
        layoutparams6.leftMargin = display.scale(-62);
        LinearLayout.LayoutParams layoutparams7 = (LinearLayout.LayoutParams)lstQuest.getLayoutParams();
        layoutparams7.topMargin = display.scale(50);
        layoutparams7.leftMargin = display.scale(50);
        layoutparams7.rightMargin = display.scale(40);
        layoutparams7.bottomMargin = display.scale(40);
        ivCloseQuest.setOnClickListener(this);
        btnLifeTime.setOnClickListener(this);
        btnDaily.setOnClickListener(this);
        tvTitleQuest.setTypeface(FontLoader.boldFont);
        FontLoader.setTextViewSizeScaled(tvTitleQuest, 20);
        btnDaily.setTypeface(FontLoader.boldFont);
        FontLoader.setButtonTextSize(btnDaily, 12);
        btnLifeTime.setTypeface(FontLoader.boldFont);
        FontLoader.setButtonTextSize(btnLifeTime, 12);
        tvDailyQuestCnt.setTypeface(FontLoader.boldFont);
        FontLoader.setTextViewSizeScaled(tvDailyQuestCnt, 10);
        tvLifeQuestCnt.setTypeface(FontLoader.boldFont);
        FontLoader.setTextViewSizeScaled(tvLifeQuestCnt, 10);
        // The launching intent is expected to carry a quest response as JSON in "data". It is
        // queued as message 162 and parsed after onCreate returns, on the same path as later
        // responses.
        String s = getIntent().getStringExtra("data");
        Message message = new Message();
        message.what = 162;
        message.obj = s;
        handler.sendMessage(message);
        // This runs right away, before the queued message is handled.
        refreshCounts();
    }

    /**
     * The handler is registered on every resume, so connection messages come back here whenever
     * this screen returns to the foreground.
     */
    protected void onResume()
    {
        super.onResume();
        ConnectionManager.setHandler(handler);
    }

    /**
     * Static so other code can post to this screen; it is null once the screen finishes.
     */
    public static Handler handler;
    Button btnDaily;
    Button btnLifeTime;
    /**
     * Replaced by a new instance on each message 162.
     */
    QuestListAdapter adapter;
    Animation clickAnimation;
    /**
     * Shared GameConfig instance that supplies screen scaling and the quest counts.
     */
    GameConfig display;
    private final String TAG;
    ImageView ivCloseQuest;
    ListView lstQuest;
    LoadingDialog loader;
    /**
     * One map of string fields per quest row. QuestHandlerCallback clears and refills this list,
     * and the adapter holds the same list, not a copy.
     */
    ArrayList<HashMap<String, String>> questItems;
    TextView tvDailyQuestCnt;
    TextView tvLifeQuestCnt;
    TextView tvTitleQuest;
    Context context;

    /**
     * Binds the quest maps to quest_item rows and reuses recycled views through a ViewHolder kept
     * in each view's tag.
     */
    final class QuestListAdapter extends BaseAdapter
    {
        ArrayList<HashMap<String, String>> items;

        public QuestListAdapter(ArrayList<HashMap<String, String>> questList)
        {
            // The adapter keeps the caller's list itself, so later changes to that list change
            // what the adapter reports.
            items = questList;
        }

        public final int getCount()
        {
            return items.size();
        }

        public final Object getItem(int position)
        {
            return items.get(position);
        }

        public final long getItemId(int position)
        {
            // The position doubles as the id, so ids do not stay with a quest across refills.
            return position;
        }

        public final View getView(int position, View view, ViewGroup group)
        {
            ViewHolder holder;
            // Fonts and sizes are set only when a row is first inflated; recycled rows keep them
            // and only receive new data.
            if (view == null)
            {
                // Inflating with the ListView as parent, without attaching, gives the row root
                // AbsListView layout params, which the width setting below casts to.
                view = ((Activity) context).getLayoutInflater().inflate(R.layout.quest_item, group, false);
                holder = new ViewHolder();
                holder.mainLayout = (LinearLayout) view.findViewById(R.id.mainLinear);
                holder.firstColumn = (LinearLayout) view.findViewById(R.id.ll1);
                holder.secondColumn = (LinearLayout) view.findViewById(R.id.ll2);
                holder.thirdColumn = (LinearLayout) view.findViewById(R.id.ll3);
                holder.fourthColumn = (LinearLayout) view.findViewById(R.id.ll4);
                holder.fifthColumn = (LinearLayout) view.findViewById(R.id.ll5);
                holder.titleText = (TextView) view.findViewById(R.id.titleOfQuest);
                holder.statusText = (TextView) view.findViewById(R.id.tvStatusQuest);
                holder.bonusText = (TextView) view.findViewById(R.id.tvBonus);
                holder.claimButton = (Button) view.findViewById(R.id.btnClaim);
                holder.progressBar = (SeekBar) view.findViewById(R.id.seekBarQuest);
                holder.questImage = (ImageView) view.findViewById(R.id.ivQuest);
                holder.titleText.setTypeface(FontLoader.boldFont);
                holder.statusText.setTypeface(FontLoader.boldFont);
                holder.bonusText.setTypeface(FontLoader.boldFont);
                holder.claimButton.setTypeface(FontLoader.boldFont);
                FontLoader.setTextViewSizeScaled(holder.titleText, 12);
                FontLoader.setTextViewSizeScaled(holder.statusText, 10);
                FontLoader.setTextViewSizeScaled(holder.bonusText, 12);
                FontLoader.setButtonTextSize(holder.claimButton, 12);
                ((LinearLayout.LayoutParams) holder.firstColumn.getLayoutParams()).width = display.scale(100);
                ((LinearLayout.LayoutParams) holder.secondColumn.getLayoutParams()).width = display.scale(330);
                ((LinearLayout.LayoutParams) holder.thirdColumn.getLayoutParams()).width = display.scale(280);
                ((LinearLayout.LayoutParams) holder.fourthColumn.getLayoutParams()).width = display.scale(200);
                ((LinearLayout.LayoutParams) holder.fifthColumn.getLayoutParams()).width = display.scale(200);
                LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) holder.claimButton.getLayoutParams();
                layoutparams.width = display.scale(200);
                layoutparams.height = display.scale(70);
                ((LinearLayout.LayoutParams) holder.progressBar.getLayoutParams()).width = display.scale(250);
                LinearLayout.LayoutParams layoutparams1 = (LinearLayout.LayoutParams) holder.questImage.getLayoutParams();
                layoutparams1.width = display.scale(70);
                layoutparams1.height = display.scale(78);
                ((AbsListView.LayoutParams) holder.mainLayout.getLayoutParams()).width = display.scale(1170);
                view.setTag(holder);
            } else
            {
                holder = (ViewHolder) view.getTag();
            }
            final HashMap<String, String> item = items.get(position);
            holder.titleText.setText(item.get("title"));
            holder.statusText.setText(item.get("status"));
            // count and user_count must be integer strings, because parseInt throws on anything
            // else. Multiplying before dividing keeps the integer result: user_count 3 and count
            // 10 give 300 / 10 = 30, while 3 / 10 * 100 would give 0.
            int count = Integer.parseInt(item.get("count"));
            int progress = Integer.parseInt(item.get("user_count")) * 100 / count;
            holder.progressBar.setProgress(progress);
            holder.bonusText.setText(item.get("bonus"));
            // The progress bar only displays progress and ignores touches
            holder.progressBar.setOnTouchListener(new View.OnTouchListener() {
                public final boolean onTouch(View touched, MotionEvent motionevent)
                {
                    return true;
                }
            });
            // Only the exact string "true" enables claiming; getString stores the value as a
            // string.
            if (item.get("claim").equals("true"))
            {
                // Full opacity marks a quest that can be claimed.
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.claimButton, 1.0F);
                // Sends a CLAIM request with the quest's _id. Any failure is silently ignored, and
                // nothing here updates the row afterwards.
                holder.claimButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View clicked)
                    {
                        SoundManager.playButtonClick();
                        clicked.startAnimation(clickAnimation);
                        try
                        {
                            JSONObject jsonobject = new JSONObject();
                            jsonobject.put("id", item.get("_id"));
                            EncryptedSender.sendEncrypted(jsonobject, "CLAIM");
                        }
                        catch (Exception exception) {}
                    }
                });
            } else
            {
                com.nineoldandroids.view.ViewHelper.setAlpha(holder.claimButton, 0.5F);
                // The listener must be cleared because a recycled row may still hold the claim
                // listener of another quest.
                holder.claimButton.setOnClickListener(null);
            }
            return view;
        }

        /**
         * Caches a row's child views, so findViewById runs only once per inflated row.
         */
        private final class ViewHolder
        {
            LinearLayout mainLayout;
            LinearLayout firstColumn;
            LinearLayout secondColumn;
            LinearLayout thirdColumn;
            LinearLayout fourthColumn;
            LinearLayout fifthColumn;
            ImageView questImage;
            TextView titleText;
            TextView statusText;
            TextView bonusText;
            SeekBar progressBar;
            Button claimButton;
        }
    }

}
