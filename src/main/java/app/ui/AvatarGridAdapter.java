/*
 * Binds a list of Avatar items into grid cells, each showing an avatar image loaded through
 * Universal Image Loader, a progress spinner and a price label. The constructor records the screen
 * size and builds shared image options. getView inflates a cell once, sizes its views from the
 * screen width against a 1280-pixel baseline, and stores the view references in an
 * AvatarViewHolder tag so recycled cells skip the lookups. Every bind resets the price text, the
 * icon and the selection background, because a recycled cell still carries the values of the item
 * it last showed.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welritia.okey.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import app.model.Avatar;
import utils.GameConfig;

/**
 * Adapter class for avatar grid
 * 
 */
public final class AvatarGridAdapter extends ArrayAdapter<Avatar> {

    ArrayList<Avatar> items = new ArrayList<Avatar>();

    Activity activity;

    int layoutId = R.layout.adapter_avatargrid;

    FrameLayout.LayoutParams avatarParams;

    GameConfig config = GameConfig.getInstance();
    /**
     * When true, every avatar is labelled free, whatever its price.
     */
    boolean freeOnly = true;

    int avatarHeight, avatarSize;
    boolean hidePrice = false;
    /**
     * The context is cast to Activity for its layout inflater, so it must be an Activity or the
     * cast throws ClassCastException. Screen pixels are read here once, so a later rotation does
     * not update them.
     */
    public AvatarGridAdapter(Context context, ArrayList<Avatar> items, boolean freeOnly) {
        super(context, R.layout.adapter_avatargrid, items);
        this.activity = (Activity) context;
        this.items = items;
        this.freeOnly = freeOnly;
        hidePrice = false;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Images are cached in memory and on disk, and a failed load shows the gift icon.
        DisplayImageOptions.Builder cacheOptions = new DisplayImageOptions.Builder();
        cacheOptions.cacheInMemory(true);
        cacheOptions.cacheOnDisk(true);
        cacheOptions.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
        cacheOptions.showImageOnFail(R.drawable.gift_icon);

        imageOptions = cacheOptions.build();
    }

    int screenHeight, screenWidth;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AvatarViewHolder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layoutId, parent, false);
            holder = new AvatarViewHolder();
            holder.priceView = (TextView) convertView.findViewById(R.id.avtar_price);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.avtar_progress);
            holder.priceView.setTypeface(config.typeface);
            
            // Price visibility is decided only when a cell is first inflated, so a later change to
            // hidePrice affects only newly inflated cells.
            if (hidePrice)
                holder.priceView.setVisibility(View.GONE);
            else
                holder.priceView.setVisibility(View.VISIBLE);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.avtar_image);

            // Sizes scale linearly with screen width. On a 1920-pixel-wide screen the text is
            // 1920*22/1280 = 33 px and each padding side is 15 px.
            holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 22 / 1280);
            holder.avatarImage.setPadding(screenWidth * 10 / 1280, screenWidth * 10 / 1280, screenWidth * 10 / 1280, screenWidth * 10 / 1280);

            // The inflated views' layout params are changed before the cell is attached, so the
            // new sizes take effect on its first layout. At 1920 px the image is 240 by 240.
            avatarParams = (FrameLayout.LayoutParams) convertView.findViewById(R.id.avtar_image).getLayoutParams();
            avatarSize = avatarHeight = screenWidth * 160 / 1280;
            avatarParams.width = (avatarSize);
            avatarParams.height = (avatarHeight);
            avatarParams = (FrameLayout.LayoutParams) convertView.findViewById(R.id.avtar_progress).getLayoutParams();
            avatarParams.width = (config.scaledSize(80));
            avatarParams.height = (config.scaledSize(80));
            convertView.setTag(holder);
        } else
            holder = (AvatarViewHolder) convertView.getTag();

        Avatar avatar = items.get(position);
        // A price of "0", or freeOnly, shows the localized Free text with no chip icon. The price
        // must be non-null or equals throws.
        if(avatar.price.equals("0") || freeOnly){
            holder.priceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.priceView.setText(activity.getResources().getString(R.string.Free));
        }else{
            // Otherwise the price must parse as an int or parseInt throws NumberFormatException.
            // For example, "1500" is formatted by config.numberFormat and shown with the chip icon
            // on its left.
            holder.priceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.small_chips, 0, 0, 0);
            holder.priceView.setText(config.numberFormat.format(Integer.parseInt(avatar.price)));
        }
            
        // Both branches set a background, so a recycled cell loses the previous item's selection
        // look.
        if (avatar.selected)
            holder.avatarImage.setBackgroundResource(R.drawable.circle_bk);
        else
            holder.avatarImage.setBackgroundResource(R.drawable.gift_icon);

        String imageUrl = config.imageUrl(avatar.imageUrl);
        // Copied to a final local so the anonymous listener can hide this cell's spinner when
        // loading completes.
        final ProgressBar progress = holder.progressBar;

          ImageLoader.getInstance().displayImage(imageUrl, holder.avatarImage, imageOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }
            });
          
        return convertView;
    }

    /**
     * Holds the three child views found at inflate time and is kept as the cell's tag.
     */
    static final class AvatarViewHolder {

        ImageView avatarImage;

        TextView priceView;

        ProgressBar progressBar;

    }

    DisplayImageOptions imageOptions;


}
