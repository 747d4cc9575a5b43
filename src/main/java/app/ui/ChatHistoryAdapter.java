/*
 * Renders chat history rows from ProfileInfo records; each row holds a left bubble and a right
 * bubble, and only one of them is visible. The constructor keeps the list, a time formatter and an
 * ImageLoaderHelper. getView inflates a row once, sets text sizes and typefaces from the screen
 * width, and caches all child views in a ChatViewHolder tag. On every bind it then re-sizes photos
 * and margins and fills the names, time and text into both bubbles. It picks the side from the
 * record's level and loads the sender photo only into that side. In private mode the names are
 * hidden, and the time field is parsed and formatted instead of being shown raw.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welritia.okey.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import app.model.ProfileInfo;
import utils.DebugLog;
import utils.GameConfig;
import utils.ImageLoaderHelper;
import utils.TimeFormatter;

public final class ChatHistoryAdapter extends ArrayAdapter<ProfileInfo> {

    final private String logTag = "Adapter_Chat_History";

    ArrayList<ProfileInfo> messages = new ArrayList<ProfileInfo>();

    Activity activity;

    GameConfig config = GameConfig.getInstance();

    TimeFormatter timeFormatter;

    int layoutId = R.layout.new_chat_adapter;

    /**
     * The context must be an Activity, because getView inflates through it. privateMode switches
     * the names off and changes how the time is shown.
     */
    public ChatHistoryAdapter(Context context, ArrayList<ProfileInfo> objects, boolean privateMode) {
        super(context, R.layout.new_chat_adapter, objects);
        activity = (Activity) context;
        timeFormatter = new TimeFormatter(context);
        messages = objects;
        this.privateMode = privateMode;
        imageHelper = ImageLoaderHelper.getInstance(context);

        // These options show the profile placeholder while loading, for an empty URI and on
        // failure, with memory caching only.
        DisplayImageOptions.Builder ocb = new DisplayImageOptions.Builder();
        ocb.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
        ocb.showImageOnLoading(R.drawable.photo_profile);
        ocb.showImageForEmptyUri(R.drawable.photo_profile);
        ocb.showImageOnFail(R.drawable.photo_profile);
        ocb.cacheInMemory(true);
        imageOptions = ocb.build();

    }

    /**
     * Maps a size given for a 1280-pixel-wide design to this screen; for example, scale(30) on
     * 1920 px gives 45. screenWidth is set only when a row is inflated, so this must run after
     * that, and before it the result is 0.
     */
    private int scale(int s) {
        return s * screenWidth / 1280;
    }

    /**
     * Both values are copied from config on each new inflation, not read from display metrics.
     */
    int screenHeight, screenWidth;

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ChatViewHolder holder;

        // The sizes, typefaces and paddings set in this branch stay fixed for the row's life,
        // since none of them depend on the message.
        if (view == null) {

            view = activity.getLayoutInflater().inflate(layoutId, parent, false);
            screenHeight = config.screenHeight;
            screenWidth = config.screenWidth;

            holder = new ChatViewHolder();

            holder.rightBubble = (FrameLayout) view.findViewById(R.id.chat_frm_right);
            holder.rightContent = (LinearLayout) view.findViewById(R.id.chat_frm_right_1);
            holder.leftBubble = (FrameLayout) view.findViewById(R.id.chat_frm_left);
            holder.leftContent = (LinearLayout) view.findViewById(R.id.chat_frm_left_1);

            holder.rightPhoto = (ImageView) view.findViewById(R.id.chat_frm_right_pp);
            holder.leftPhoto = (ImageView) view.findViewById(R.id.chat_frm_left_pp);
            holder.rightPhotoBg = (ImageView) view.findViewById(R.id.chat_right_pp_bg);
            holder.leftPhotoBg = (ImageView) view.findViewById(R.id.chat_left_pp_bg);
            holder.rightTime = (TextView) view.findViewById(R.id.chat_frm_right_time);
            holder.leftTime = (TextView) view.findViewById(R.id.chat_frm_left_time);

            holder.rightName = (TextView) view.findViewById(R.id.chat_frm_right_name);
            holder.leftName = (TextView) view.findViewById(R.id.chat_frm_left_name);

            holder.rightText = (TextView) view.findViewById(R.id.chat_frm_right_text);
            holder.leftText = (TextView) view.findViewById(R.id.chat_frm_left_text);

            holder.leftProgress = (ProgressBar) view.findViewById(R.id.chat_frm_left_progress);
            holder.rightProgress = (ProgressBar) view.findViewById(R.id.chat_frm_right_progress);

            holder.rightName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
            holder.leftName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));

            holder.leftTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
            holder.rightTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));

            holder.rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
            holder.leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));

            holder.rightName.setTypeface(config.typeface);
            holder.leftName.setTypeface(config.typeface);

            holder.leftTime.setTypeface(config.typeface);
            holder.rightTime.setTypeface(config.typeface);

            holder.rightText.setTypeface(config.typeface);
            holder.leftText.setTypeface(config.typeface);

            // The left text gets no left padding, while the right text gets 10 scaled units on its
            // left.
            holder.leftText.setPadding(0, config.scaledSize(10), config.scaledSize(14), config.scaledSize(10));
            holder.rightText.setPadding(config.scaledSize(10), config.scaledSize(10), config.scaledSize(14), config.scaledSize(10));

            view.setTag(holder);

        } else
            holder = (ChatViewHolder) view.getTag();

        // One variable is reused for the params of four photo views in turn, and each is changed
        // in place on the view's own object. The photos are 60 scaled units square and their
        // backgrounds 100.
        FrameLayout.LayoutParams rightPhotoParams = (FrameLayout.LayoutParams) holder.rightPhoto.getLayoutParams();
        int rightPhotoSize = config.scaledSize(60);
        rightPhotoParams.width = rightPhotoSize;
        rightPhotoParams.height = rightPhotoSize;

        rightPhotoParams = (FrameLayout.LayoutParams) holder.leftPhotoBg.getLayoutParams();
        rightPhotoSize = config.scaledSize(100);
        rightPhotoParams.width = rightPhotoSize;
        rightPhotoParams.height = rightPhotoSize;

        rightPhotoParams = (FrameLayout.LayoutParams) holder.rightPhotoBg.getLayoutParams();
        rightPhotoSize = config.scaledSize(100);
        rightPhotoParams.width = rightPhotoSize;
        rightPhotoParams.height = rightPhotoSize;

        int layoutWidth = config.screenWidth * 600 / 1280;
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The right content block is placed 140 scaled units from the right edge and 50 from the
        // top by changing its existing params in place.
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) holder.rightContent.getLayoutParams();
        frameLayoutParams.rightMargin = config.scaledSize(140);
        frameLayoutParams.topMargin = config.scaledSize(50);

        frameLayoutParams = new FrameLayout.LayoutParams(config.scaledSize(700), LinearLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.leftMargin = config.screenWidth * 10 / 1280;

        nameParams = (LinearLayout.LayoutParams) holder.rightName.getLayoutParams();
        nameParams.topMargin = config.scaledSize(20);

        rightPhotoParams = (FrameLayout.LayoutParams) holder.leftPhoto.getLayoutParams();
        rightPhotoSize = config.scaledSize(60);
        rightPhotoParams.width = rightPhotoSize;
        rightPhotoParams.height = rightPhotoSize;

        nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left content gets a fresh params object with left gravity, applied through
        // setLayoutParams, and uses the same 140 and 50 margins as the right side.
        frameLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
        frameLayoutParams.leftMargin = config.scaledSize(140);
        frameLayoutParams.topMargin = config.scaledSize(50);
        holder.leftContent.setLayoutParams(frameLayoutParams);

        frameLayoutParams = new FrameLayout.LayoutParams(config.scaledSize(700), LinearLayout.LayoutParams.WRAP_CONTENT);

        nameParams = (LinearLayout.LayoutParams) holder.leftName.getLayoutParams();
        nameParams.topMargin = config.scaledSize(20);

        nameParams = (LinearLayout.LayoutParams) holder.leftTime.getLayoutParams();
        nameParams.rightMargin = config.scaledSize(20);

        // Each record's fields fill the chat row: name gives the sender, country the time,
        // avatarUrl the message text, phone the photo URL, and level the side.
        ProfileInfo message = messages.get(position);

        
        
        // Both names are hidden in private mode and shown otherwise.
        if(privateMode){
            holder.rightName.setVisibility(View.GONE);
            holder.leftName.setVisibility(View.GONE);
        }else{
            holder.rightName.setVisibility(View.VISIBLE);
            holder.leftName.setVisibility(View.VISIBLE);
        }
        
        // first word of the name, cut to seven characters
        holder.rightName.setText("" + GameConfig.formatName(message.name).split(" ")[0].substring(0, GameConfig.formatName(message.name).split(" ")[0].contains(" ") ? GameConfig.formatName(message.name).split(" ")[0].indexOf(" ") : (GameConfig
                .formatName(message.name).split(" ")[0].length() > 7 ? 7 : GameConfig.formatName(message.name).split(" ")[0].length()))
                + ((GameConfig.formatName(message.name).split(" ")[0].length() > 7) ? ".." : ""));
        // The left bubble shows the whole formatted name, while the right one is shortened. For
        // example, "Alexandria Smith" becomes "Alexand..", and "Ann Lee" stays "Ann".
        holder.leftName.setText("" + GameConfig.formatName(message.name));

        // In private mode, country is parsed by GameConfig.parseTime and formatted by
        // timeFormatter; otherwise the raw string is shown. Prefixing "" turns a null value into
        // the text "null" instead of throwing.
        if(privateMode){
            holder.leftTime.setText("" + timeFormatter.format(GameConfig.parseTime(message.country)));
            holder.rightTime.setText("" + timeFormatter.format(GameConfig.parseTime(message.country)));
            DebugLog.logTagged(logTag, "isPrivate    " + message.country);
        }else{
            DebugLog.logTagged(logTag, "else    " + message.country);
            holder.leftTime.setText("" + message.country);
            holder.rightTime.setText("" + message.country);
        }
        
        // Both bubbles get the same text, since only one of them is visible.
        holder.rightText.setText("" + message.avatarUrl);
        holder.leftText.setText("" + message.avatarUrl);

        // Level 0 puts the message on the left, and any other level puts it on the right.
        // INVISIBLE keeps the hidden bubble taking space in the layout, unlike GONE.
        if (message.level == 0) {
            holder.leftBubble.setVisibility(View.VISIBLE);
            holder.rightBubble.setVisibility(View.INVISIBLE);
            DebugLog.logTagged(logTag, " profile pic 1    " + message.phone);
            imageHelper.loadImageUniversal(message.phone, holder.leftPhoto, R.drawable.photo_profile, holder.leftProgress);
        } else {
            DebugLog.logTagged(logTag, " profile pic 2    " + config.profileImage);
            holder.leftBubble.setVisibility(View.INVISIBLE);
            holder.rightBubble.setVisibility(View.VISIBLE);
            imageHelper.loadImageUniversal(message.phone, holder.rightPhoto, R.drawable.photo_profile, holder.rightProgress);
        }
        return view;
    }

    /**
     * Set once by the constructor and read on every bind.
     */
    boolean privateMode = false;

    /**
     * One row holds the views for both bubbles, and they are looked up only once per inflated row.
     */
    static final class ChatViewHolder {
        FrameLayout rightBubble;

        FrameLayout leftBubble;

        ProgressBar rightProgress, leftProgress;

        ImageView rightPhoto, leftPhoto, leftPhotoBg, rightPhotoBg;

        TextView rightName, rightText, leftName, leftText, leftTime, rightTime;

        LinearLayout leftContent, rightContent;
    }

    /**
     * Loads sender photos with a placeholder and the matching side's progress bar.
     */
    ImageLoaderHelper imageHelper;

    DisplayImageOptions imageOptions;

}
