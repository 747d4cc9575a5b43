/*
 * Fills a grid of gift cells, each an image over a background with a loading spinner. The
 * constructor builds image options that show the gift icon while loading, for an empty URL and on
 * failure, with memory caching. getView inflates a cell once, sizes its three views through
 * config.scaledSize, and keeps them in a GiftViewHolder. Each bind then starts loading the gift's
 * image from config.imageUrl joined with the item's path, and marks selected gifts with a ring
 * background.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welritia.okey.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import app.model.Gift;
import utils.GameConfig;

/**
 * Adapter class for gift list
 */
public final class GiftGridAdapter extends ArrayAdapter<Gift> {

    final class GiftViewHolder {

        ImageView image,background;

        ProgressBar progress;

    }

    Context context;

    GameConfig config = GameConfig.getInstance();

    ArrayList<Gift> items = new ArrayList<Gift>();

    int layoutId = R.layout.adapter_giftgrid;

    /**
     * Shared by every cell's image request.
     */
    DisplayImageOptions loader;

    /**
     * The context must be an Activity, because getView casts it to inflate cells.
     */
    public GiftGridAdapter(Context context, ArrayList<Gift> items) {
        super(context, R.layout.adapter_giftgrid, items);
        this.context = context;
        this.items = items;
        DisplayImageOptions.Builder cacheOptions = new DisplayImageOptions.Builder();
        cacheOptions.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer());
        cacheOptions.showImageOnLoading(R.drawable.gift_icon);
        cacheOptions.showImageForEmptyUri(R.drawable.gift_icon);
        cacheOptions.showImageOnFail(R.drawable.gift_icon);
        cacheOptions.cacheInMemory(true);
        loader = cacheOptions.build();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        GiftViewHolder holder;

        if (view == null) {

            view = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);

            holder = new GiftViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.gift_image);
            holder.background=(ImageView)view.findViewById(R.id.ivGiftBg);
            // Starts the new cell with no drawable until the first load sets one.
            holder.image.setImageDrawable(null);

            holder.progress = (ProgressBar) view.findViewById(R.id.progress_gift);
            view.setTag(holder);
            
            
            // The image is 130 scaled units square inside a 190-unit background, with a 50-unit
            // spinner. They are set before the cell is attached, so they apply on its first
            // layout.
            FrameLayout.LayoutParams giftImageParams=(FrameLayout.LayoutParams)view.findViewById(R.id.gift_image).getLayoutParams();
            giftImageParams.height=config.scaledSize(130);
            giftImageParams.width=config.scaledSize(130);
            
            FrameLayout.LayoutParams BGParams=(FrameLayout.LayoutParams)view.findViewById(R.id.ivGiftBg).getLayoutParams();
            BGParams.height=config.scaledSize(190);
            BGParams.width=config.scaledSize(190);
            
            FrameLayout.LayoutParams progressParams=(FrameLayout.LayoutParams)view.findViewById(R.id.progress_gift).getLayoutParams();
            progressParams.height=config.scaledSize(50);
            progressParams.width=config.scaledSize(50);
            
        } else
            holder = (GiftViewHolder) view.getTag();

        Gift item = items.get(position);
        // The item's path is appended to config.imageUrl as it is, with no separator added between
        // them.
        String imageUrl = config.imageUrl + item.imageUrl;
        final ProgressBar progress = holder.progress;

        // The spinner shows when loading starts and hides on completion, failure or cancellation,
        // so it does not stay visible after the request ends.
        ImageLoader.getInstance().displayImage(imageUrl, holder.image, loader, new ImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progress.setVisibility(View.VISIBLE);

            }
        });

        // Both branches set a background, so a recycled cell does not keep the previous gift's
        // selection ring.
        if (item.selected)
            holder.image.setBackgroundResource(R.drawable.turnring);
        else
            holder.image.setBackgroundResource(R.drawable.gift_icon);

        return view;
    }

}
