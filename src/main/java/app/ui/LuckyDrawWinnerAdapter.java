/*
 * Shows lucky draw winners from a JSONArray, one row per element, with rank, user name, chip total
 * and profile picture. getView inflates the row layout only when no view is recycled, sizes its
 * parts from the screen width and config.scaleSize, and tags the row with a ViewHolder. Every call
 * then fills the row from the JSON object at that position. Pictures load through
 * ImageLoaderHelper with a default profile drawable and the row's progress bar.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.okey.R;

import org.json.JSONArray;

import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.JsonKeys;

public final class LuckyDrawWinnerAdapter extends BaseAdapter implements View.OnTouchListener {

    Activity activity;
    LayoutInflater inflater = null;
    GameConfig config = GameConfig.getInstance();
    /**
     * One holder field is shared by all getView calls, and each call overwrites it before use.
     */
    ViewHolder holder;
    /**
     * Kept by reference rather than copied, so getCount follows the length of the array passed in.
     */
    JSONArray items;
    ImageLoaderHelper imageLoader;

    /**
     * Filled when the first row is inflated; scaleWidth returns 0 before that.
     */
    int screenWidth, screenHeight;

    public LuckyDrawWinnerAdapter(final JSONArray items, Context context) {

        this.items = items;
        // The context must be an Activity, since it is cast to one here.
        activity = (Activity) context;
        imageLoader = ImageLoaderHelper.getInstance(context);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(final int position) {
        // Returns null for every position; row data is read from items only inside getView.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    final class ViewHolder {
        ImageView picture, pictureBackground, chipsIcon;
        FrameLayout cellFrame, chipsFrame;
        ProgressBar progressBar;
        TextView rank, userName, totalChips;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh holder is made on each call, but it is replaced by the stored tag whenever a
        // recycled view is passed in.
        holder = new ViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_luckydraw_winner, null);

            // Screen size must be read before the scaleWidth calls below, which multiply by this
            // width.
            screenHeight = convertView.getResources().getDisplayMetrics().heightPixels;
            screenWidth = convertView.getResources().getDisplayMetrics().widthPixels;
            holder.userName = (TextView) convertView.findViewById(R.id.username);
            holder.totalChips = (TextView) convertView.findViewById(R.id.totle_chips);

            holder.chipsIcon = (ImageView) convertView.findViewById(R.id.ivChipsL);
            holder.picture = (ImageView) convertView.findViewById(R.id.pic);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pbLuckey);
            holder.pictureBackground = (ImageView) convertView.findViewById(R.id.picBg);

            holder.cellFrame = (FrameLayout) convertView.findViewById(R.id.frmCell);
            holder.chipsFrame = (FrameLayout) convertView.findViewById(R.id.frmChips);
            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            // Example: rank text is 22 pixels on a 1280 pixel wide screen and 22 * 1920 / 1280 =
            // 33 pixels on a 1920 pixel wide one.
            holder.rank.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(22));

            holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));

            holder.userName.setTypeface(config.typeface);
            holder.totalChips.setTypeface(config.typeface);
            holder.rank.setTypeface(config.typeface);
            holder.rank.setPadding(config.scaleSize(14), 0, 0, 0);
            convertView.setTag(holder);

            FrameLayout.LayoutParams flp_progressbar = (FrameLayout.LayoutParams) holder.progressBar.getLayoutParams();
            flp_progressbar.width = config.scaleSize(30);
            flp_progressbar.height = config.scaleSize(30);

            FrameLayout.LayoutParams flp_chips_bg = (FrameLayout.LayoutParams) holder.chipsIcon.getLayoutParams();
            flp_chips_bg.leftMargin = config.scaleSize(6);

            LinearLayout.LayoutParams llp_frm_cell = (LinearLayout.LayoutParams) holder.cellFrame.getLayoutParams();
            llp_frm_cell.width = config.scaleSize(230);

            LinearLayout.LayoutParams llp_frm_chips = (LinearLayout.LayoutParams) holder.chipsFrame.getLayoutParams();
            llp_frm_chips.width = config.scaleSize(160);

            RelativeLayout.LayoutParams rlp_ad_lin = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.lucky_draw_ad_lin1).getLayoutParams();
            // Side margins follow the screen width, while the bottom margin goes through
            // config.scaleSize.
            rlp_ad_lin.leftMargin = scaleWidth(20);
            rlp_ad_lin.rightMargin = scaleWidth(20);
            rlp_ad_lin.bottomMargin = config.scaleSize(10);

            FrameLayout.LayoutParams flp_rank = (FrameLayout.LayoutParams) convertView.findViewById(R.id.rank).getLayoutParams();
            flp_rank.width = config.scaleSize(100);
            flp_rank.leftMargin = config.scaleSize(10);

            FrameLayout.LayoutParams flp_pic = (FrameLayout.LayoutParams) convertView.findViewById(R.id.pic).getLayoutParams();
            flp_pic.width = flp_pic.height = scaleWidth(80);

            FrameLayout.LayoutParams flp_pic_bg = (FrameLayout.LayoutParams) convertView.findViewById(R.id.picBg).getLayoutParams();
            flp_pic_bg.width = flp_pic_bg.height = scaleWidth(120);

            LinearLayout.LayoutParams llp_username = (LinearLayout.LayoutParams) convertView.findViewById(R.id.username).getLayoutParams();
            llp_username.leftMargin = scaleWidth(10);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {

            // config.imageUrl builds the address from the stored picture value, and the helper is
            // given the image view, the default profile drawable and this row's progress bar.
            imageLoader.loadImageUniversal(config.imageUrl(items.getJSONObject(position).getString(JsonKeys.PROFILE_PICTURE)), holder.picture, R.drawable.photo_profile, holder.progressBar);

            // The rank is one-based from the position, so position 0 shows #1 and position 9 shows
            // #10.
            holder.rank.setText("#" + (position + 1));
            holder.userName.setText(items.getJSONObject(position).getString(JsonKeys.USER_NAME).toString());
            // Chips are read as a long and formatted by config.formatChips; the empty-string
            // prefix turns the result into text.
            holder.totalChips.setText("" + config.formatChips(items.getJSONObject(position).getLong(JsonKeys.CHIPS)));

        } catch (Exception e) {
            // A missing key or a non-object element is logged, and the row keeps values set
            // earlier in this call or left by its recycled view.
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch event unconsumed, so normal handling continues.
        return false;
    }

    // Scales a size designed for a 1280 pixel wide screen to the current width.
    private int scaleWidth(final int width) {
        return (width * screenWidth) / 1280;
    }
}
