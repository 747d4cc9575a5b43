/*
 * Fills list rows from a JSONArray of notification objects, picking one of four row styles per
 * item by comparing its "t" field with JsonKeys constants. getView inflates and sizes a row only
 * when no recycled view is given, caching child views in a ViewHolder stored as the view's tag;
 * every call then rebinds texts, the avatar (through the shared ImageLoader) and button look.
 * Pixel sizes are scaled from a 1280x720 design using screen metrics captured at inflation time.
 * Taps on a row's two buttons post Messages carrying the row position to
 * Activity_Notification.handler.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.okey.Activity_Notification;
import com.welritia.okey.R;
import com.welritia.okey.SoundManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;

import utils.GameConfig;
import utils.JsonKeys;
import utils.TimeFormatter;

public final class NotificationAdapter extends BaseAdapter {

    Activity activity;
    LayoutInflater inflater = null;
    /**
     * Shared GameConfig singleton supplying the typeface, image base URL, number format and
     * scaleSize used while binding rows.
     */
    GameConfig config = GameConfig.getInstance();
    TimeFormatter timeFormatter;
    JSONArray items;
    Handler handler;
    boolean[] selected;
    /**
     * Set from the display metrics each time a row is inflated; scaleWidth and scaleHeight read
     * them, so they yield 0 before the first inflation.
     */
    int screenWidth, screenHeight;
    /**
     * Shared by every row's go button, so one accepted tap on any row suppresses go taps on all
     * rows for the next second.
     */
    long lastClickTime = 0;
    private Context context;
    DisplayImageOptions displayOptions;

    public NotificationAdapter() {
    }

    /**
     * The context must be an Activity, because it is cast to one below; a null bs throws
     * NullPointerException on bs.length. bs is cloned, so later edits to the caller's array are
     * not seen, while items is kept by reference and getCount follows its current length.
     */
    public NotificationAdapter(Context context, JSONArray items, boolean[] bs, Handler handler) {
        selected = new boolean[bs.length];
        selected = bs.clone();

        this.items = items;
        this.handler = handler;
        this.context = context;
        timeFormatter = new TimeFormatter(context);
        activity = (Activity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The same profile placeholder is shown while loading, for an empty URI and on failure,
        // and loaded bitmaps are cached in memory.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.displayer(new SimpleBitmapDisplayer());
        builder.showImageOnLoading(R.drawable.photo_profile);
        builder.showImageForEmptyUri(R.drawable.photo_profile);
        builder.showImageOnFail(R.drawable.photo_profile);
        builder.cacheInMemory(true);
        displayOptions = builder.build();
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the boxed position rather than the JSON object, so callers must index items
        // themselves.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Holds the child views found once per inflated row so recycled rows skip the findViewById
     * lookups.
     */
    final class ViewHolder {
        ImageView picture;
        TextView nameText, bootValue, time, requestTitle, status;
        Button goButton, declineButton;
        LinearLayout contentLayout, requestLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated with no parent, so the sizes set below come only from this method's code.
            convertView = inflater.inflate(R.layout.adapter_request, null);
            // Metrics are captured here because every scaleWidth and scaleHeight call below
            // depends on them, e.g. on a 1080 pixel wide screen scaleWidth(28) = 28*1080/1280 = 23
            // after integer division.
            screenHeight = convertView.getResources().getDisplayMetrics().heightPixels;
            screenWidth = convertView.getResources().getDisplayMetrics().widthPixels;

            holder.picture = (ImageView) convertView.findViewById(R.id.picture);
            holder.nameText = (TextView) convertView.findViewById(R.id.text);
            holder.status = (TextView) convertView.findViewById(R.id.tvStatusNoti);
            holder.bootValue = (TextView) convertView.findViewById(R.id.Bootvalue);
            holder.requestTitle = (TextView) convertView.findViewById(R.id.ad_req_title);
            holder.requestLayout = (LinearLayout) convertView.findViewById(R.id.ad_req_lin);
            holder.goButton = (Button) convertView.findViewById(R.id.go_btn);
            holder.declineButton = (Button) convertView.findViewById(R.id.decline_btn);
            holder.time = (TextView) convertView.findViewById(R.id.Time);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.notification_ad_lin11);

            holder.picture.setPadding(scaleWidth(4), scaleHeight(4), scaleWidth(4), scaleHeight(4));

            holder.contentLayout.setPadding(scaleWidth(6), scaleHeight(6), scaleWidth(6), scaleHeight(6));

            holder.nameText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));
            holder.status.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleWidth(12));
            holder.requestTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleWidth(28));
            holder.bootValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleWidth(22));
            holder.goButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleWidth(22));
            holder.time.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleWidth(22));
            holder.nameText.setTypeface(config.typeface);
            holder.status.setTypeface(config.typeface);
            holder.requestTitle.setTypeface(config.typeface);
            holder.bootValue.setTypeface(config.typeface);
            holder.goButton.setTypeface(config.typeface);
            holder.time.setTypeface(config.typeface);

            // Hidden by default; each bound row type hides them again so a recycled row never
            // shows them.
            holder.requestLayout.setVisibility(View.GONE);
            holder.requestTitle.setVisibility(View.GONE);
            holder.nameText.setLines(1);
            holder.status.setLines(1);

            Resources r = activity.getResources();
            // Converts 10 dp to pixels, truncated by the int cast; at a density of 2.0 this gives
            // 20 pixels of side padding.
            int percentLRPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
            holder.goButton.setPadding(percentLRPadding, 0, percentLRPadding, 0);

            int percentHCPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());
            convertView.setPadding(percentHCPadding, 0, percentHCPadding, 0);

            holder.declineButton.setVisibility(View.VISIBLE);

            convertView.setTag(holder);

            FrameLayout.LayoutParams flp_picture = (FrameLayout.LayoutParams) convertView.findViewById(R.id.picture).getLayoutParams();
            // Square avatar of 90 design pixels, e.g. 90*1080/1280 = 75 pixels on a 1080 wide
            // screen, inside a 130 design pixel background square.
            flp_picture.width = flp_picture.height = scaleWidth(90);

            FrameLayout.LayoutParams flp_picture_bg = (FrameLayout.LayoutParams) convertView.findViewById(R.id.picture_bg).getLayoutParams();
            flp_picture_bg.width = flp_picture_bg.height = scaleWidth(130);

            convertView.findViewById(R.id.text).getLayoutParams();

            LinearLayout.LayoutParams llp_decline_button = (LinearLayout.LayoutParams) convertView.findViewById(R.id.decline_btn).getLayoutParams();
            llp_decline_button.width = llp_decline_button.height = scaleWidth(60);

            LinearLayout.LayoutParams llp_status = (LinearLayout.LayoutParams) convertView.findViewById(R.id.tvStatusNoti).getLayoutParams();
            llp_status.width = scaleWidth(200);

            LinearLayout.LayoutParams llp_go_button = (LinearLayout.LayoutParams) convertView.findViewById(R.id.go_btn).getLayoutParams();
            // Sized through GameConfig's scaleSize instead of this adapter's scaleWidth, while its
            // bottom margin uses scaleWidth.
            llp_go_button.width = config.scaleSize(60);
            llp_go_button.height = config.scaleSize(60);
            llp_go_button.bottomMargin = scaleWidth(6);

        } else {
            // A recycled row already has its sizes, fonts and paddings, so only the per-item
            // content below is rebound.
            holder = (ViewHolder) convertView.getTag();
        }

        // Cleared on every bind because only the chips request branch sets button text; without
        // this a recycled row would keep that label.
        holder.goButton.setText("");
        // Any failure, such as a missing key or wrong type, is printed and binding stops, leaving
        // the row with whatever a previous item or the inflated defaults left in the views.
        try {
            // An item whose "t" matches none of the four constants binds no content, so a recycled
            // row keeps its old texts and image.
            if (items.getJSONObject(position).getString("t").equals(JsonKeys.NOTIFICATION_JOIN_TABLE)) {
                holder.requestLayout.setVisibility(View.GONE);
                holder.requestTitle.setVisibility(View.GONE);
                holder.requestTitle.setText("");

                String status;
                String path = items.getJSONObject(position).getString("sp");
                // A path containing this substring is treated as a full URL; any other path is
                // appended to config.imageUrl, e.g. "a.png" becomes config.imageUrl + "a.png".
                if (path.contains("facebook")) {
                    status = path;
                    ImageLoader.getInstance().displayImage(status, holder.picture, displayOptions);
                } else {
                    status = config.imageUrl + path;
                    ImageLoader.getInstance().displayImage(status, holder.picture, displayOptions);
                }
                holder.nameText.setText(items.getJSONObject(position).getString("sn"));
                holder.status.setText((activity.getResources().getString(R.string.requesttojointable)));

                // getInt throws if the boot value key is missing, which ends binding through the
                // catch below.
                int bootamt = items.getJSONObject(position).getInt(JsonKeys.BOOT_VALUE);
                int tableType = 0, noKnok = 0;
                // Both keys must be present before either is read; an item with only one of them
                // skips this block.
                if (items.getJSONObject(position).has("_ip") && items.getJSONObject(position).has("no_knock")) {
                    tableType = items.getJSONObject(position).getInt("_ip");
                    noKnok = items.getJSONObject(position).getInt("no_knock");
                    String tType = (tableType == 0) ? "General" : "VIP";
                    String nok = (noKnok == 0) ? "Normal" : "No Knock";
                    String tj = "Table Type : " + tType + " - " + nok;
                }

                // Label text, " : ", then the amount formatted by the shared number format.
                String bootAmt = activity.getResources().getString(R.string.Boot_Amount) + " : "+ config.numberFormat.format(bootamt);
                holder.bootValue.setText(bootAmt);
                holder.bootValue.setVisibility(View.VISIBLE);

                // Join table items carry their timestamp under "jcd"; the other three types use
                // "cd".
                holder.time.setText(timeFormatter.format(parseTimestamp(items.getJSONObject(position).getString("jcd"))));
                holder.goButton.setBackgroundResource(R.drawable.btn_join);
                holder.declineButton.setVisibility(View.VISIBLE);

            } else if (items.getJSONObject(position).getString("t").equals(JsonKeys.NOTIFICATION_CHIPS_SENT)) {
                holder.requestLayout.setVisibility(View.GONE);
                holder.requestTitle.setVisibility(View.GONE);
                holder.requestTitle.setText("");

                String status;
                // Chips rows read the picture path from "spp", unlike join table rows which use
                // "sp".
                String path = items.getJSONObject(position).getString("spp");
                if (path.contains("facebook")) {
                    status = path;
                    ImageLoader.getInstance().displayImage(status, holder.picture, displayOptions);
                } else {
                    status = config.imageUrl + path;
                    ImageLoader.getInstance().displayImage(status, holder.picture, displayOptions);
                }
                holder.nameText.setText(items.getJSONObject(position).getString("sn"));
                holder.status.setText((activity.getResources().getString(R.string.sentyouchips)));
                holder.bootValue.setVisibility(View.GONE);
                holder.time.setText(timeFormatter.format(parseTimestamp(items.getJSONObject(position).getString("cd"))));
                holder.goButton.setBackgroundResource(R.drawable.btn_accept);
                // INVISIBLE rather than GONE keeps the decline button's space, so the go button
                // stays in the same place as in other rows.
                holder.declineButton.setVisibility(View.INVISIBLE);

            } else if (items.getJSONObject(position).getString("t").equals(JsonKeys.NOTIFICATION_CHIPS_REQUEST)) {
                holder.requestLayout.setVisibility(View.GONE);
                holder.requestTitle.setVisibility(View.GONE);
                holder.requestTitle.setText("");

                String status;
                String path = items.getJSONObject(position).getString("spp");
                if (path.contains("facebook")) {
                    status = path;
                    ImageLoader.getInstance().displayImage(status, holder.picture, displayOptions);
                } else {
                    status = config.imageUrl + path;
                    ImageLoader.getInstance().displayImage(status, holder.picture, displayOptions);
                }
                holder.nameText.setText(items.getJSONObject(position).getString("sn"));
                holder.status.setText((activity.getResources().getString(R.string.requesttosendChips)));
                holder.bootValue.setVisibility(View.GONE);
                holder.time.setText(timeFormatter.format(parseTimestamp(items.getJSONObject(position).getString("cd"))));
                // The only row type whose go button shows a text label.
                holder.goButton.setText((activity.getResources().getString(R.string.Send)));
                holder.goButton.setBackgroundResource(R.drawable.btn);
                holder.declineButton.setVisibility(View.VISIBLE);
            } else if (items.getJSONObject(position).getString("t").equals(JsonKeys.NOTIFICATION_BUDDY_REQUEST)) {
                holder.requestLayout.setVisibility(View.GONE);
                holder.requestTitle.setVisibility(View.GONE);
                holder.requestTitle.setText("");

                String status;
                String path = items.getJSONObject(position).getString("pp");
                if (path.contains("facebook")) {
                    status = path;
                    ImageLoader.getInstance().displayImage(status, holder.picture, displayOptions);
                } else {
                    status = config.imageUrl + path;
                    ImageLoader.getInstance().displayImage(status, holder.picture, displayOptions);
                }
                holder.nameText.setText(items.getJSONObject(position).getString("un"));
                holder.status.setText((activity.getResources().getString(R.string.buddyrequest)));
                holder.bootValue.setVisibility(View.GONE);
                holder.time.setText(timeFormatter.format(parseTimestamp(items.getJSONObject(position).getString("cd"))));
                holder.goButton.setBackgroundResource(R.drawable.btn_accept);
                holder.declineButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new listener is attached on every bind so it captures the current position; a recycled
        // row therefore reports its new item, not the one it was first built for.
        holder.goButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // The click sound plays before the time check, so even ignored repeat taps are
                // heard.
                SoundManager.playButtonClick();

                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }

                // Compared strictly below 1000 ms: a tap at elapsed 5000 accepts, one at 5600 is
                // ignored, and one at 6000 is accepted since the gap equals 1000.
                lastClickTime = SystemClock.elapsedRealtime();

                // When the static handler is null the tap is dropped without any message.
                if (Activity_Notification.handler != null) {
                    Message msg = new Message();
                    // The go action is sent with what 1056 and the row position in arg1; the
                    // decline button below uses 510.
                    msg.what = 1056;
                    msg.arg1 = position;
                    Activity_Notification.handler.sendMessage(msg);
                }

            }
        });

        // Decline taps have no repeat-tap check, so every tap sends a message.
        holder.declineButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                SoundManager.playButtonClick();
                if (Activity_Notification.handler != null) {
                    Message msg = new Message();
                    msg.what = 510;
                    msg.arg1 = position;
                    Activity_Notification.handler.sendMessage(msg);
                }

            }
        });

        return convertView;
    }

    // Parses an ISO-8601 UTC timestamp; falls back to the current time on failure.
    private static long parseTimestamp(String dateString) {
        // Starts at the current time, which is what gets returned when parsing fails.
        Date date = new Date();
        try {
            // The trailing Z is a quoted literal, so no offset is parsed from the text; setting
            // the zone to GMT makes the fields read as UTC.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            inputFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));

            date = inputFormat.parse(dateString);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return date.getTime();
    }

    // Scales a size designed for a 1280 pixel wide screen to the current width.
    private int scaleWidth(final int width) {
        // Multiplies before dividing to keep precision in integer math, e.g. 60*1080/1280 = 50
        // pixels.
        return (width * screenWidth) / 1280;
    }

    // Scales a size designed for a 720 pixel high screen to the current height.
    private int scaleHeight(final int height) {
        // Uses the height captured at inflation, so rows built in one orientation keep those sizes
        // when recycled, e.g. 4*1080/720 = 6 pixels.
        return (height * screenHeight) / 720;

    }
}
