/*
 * Sets up and wraps two image-loading libraries that fill ImageView widgets from a path or URI.
 * The private constructor, reached through getInstance, resets the shared Universal Image Loader
 * singleton and initialises it with a profile-photo placeholder, disk and memory caching and a
 * three-thread queue. loadImageGlide hands the request to Glide and only toggles the optional
 * progress bar from Glide's callbacks. loadImageUniversal builds per-call display options around
 * the caller's drawable and drives the progress bar and view background from the loader's
 * listener. getInstance must run before loadImageUniversal so that the shared loader is
 * initialised.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welritia.okey.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ImageLoaderHelper {

    /**
     * Shared by every instance and set only in the constructor, so once it is non-null it stays
     * non-null and getInstance keeps reusing the existing helper.
     */
    private static ImageLoader imageLoader;

    private static ImageLoaderConfiguration loaderConfig;
    private static DisplayImageOptions displayOptions;
    private static ImageLoaderHelper instance;
    String logTag = "Download Image";

    private ImageLoaderHelper(Context context) {

        imageLoader = ImageLoader.getInstance();

        try {
            // Tear down a previously initialised loader before configuring it again
            if (imageLoader.isInited()) {
                imageLoader.destroy();
            }
        } catch (Exception e1) {
            // Exceptions from the check or the teardown are logged and swallowed, so the
            // configuration below still runs.
            DebugLog.logTagged(logTag, "User == EXP == " + e1);
            e1.printStackTrace();
        }

        final DisplayImageOptions.Builder cb = new DisplayImageOptions.Builder();
        cb.displayer(new SimpleBitmapDisplayer());
        cb.cacheOnDisk(true);
        cb.cacheInMemory(true);
        // The same profile drawable is shown while loading, for a null or empty URI and on
        // failure. These options become the defaults for any displayImage call that passes no
        // options of its own.
        cb.showImageOnLoading(R.drawable.photo_profile);
        cb.showImageForEmptyUri(R.drawable.photo_profile);
        cb.showImageOnFail(R.drawable.photo_profile);
        cb.imageScaleType(ImageScaleType.EXACTLY);
        displayOptions = cb.build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.defaultDisplayImageOptions(displayOptions);
        // Weak references let the memory cache drop bitmaps under memory pressure.
        // denyCacheImageMultipleSizesInMemory keeps only one decoded size per URI.
        WeakMemoryCache memoryCache = new WeakMemoryCache();
        config.memoryCache(memoryCache);
        config.threadPoolSize(3);
        config.denyCacheImageMultipleSizesInMemory();
        // LIFO loads the most recently queued request first, so rows that just scrolled into view
        // load before rows queued earlier.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        loaderConfig = config.build();

        // init has to come after the destroy above, because the library ignores a second init on a
        // loader that is already initialised.
        imageLoader.init(loaderConfig);

    }

    public static ImageLoaderHelper getInstance(Context c) {
        // A fresh helper re-runs the constructor, which tears down and reconfigures the shared
        // loader. The context is used only in that case, and later calls ignore it.
        if (instance == null || imageLoader == null) {
            instance = new ImageLoaderHelper(c);
        }
        return instance;
    }

    public final void loadImageGlide(Context context, String path, final ImageView view, final int defaultResId, final ProgressBar progressBar) {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        // Glide.with ties the request to the given context. The SOURCE disk strategy below keeps
        // only the originally fetched data on disk, so each target size is decoded again from that
        // copy.
        Glide.with(context).load(path)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        DebugLog.logTagged(logTag, "....." + (e != null ? e.getMessage() : null));
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        // Returning false leaves Glide to show its placeholder or error drawable
                        // as usual, and the listener only hides the progress bar.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .dontAnimate()
                .placeholder(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(view);
    }

    /**
     * Options are rebuilt on every call so that the caller's defaultResId replaces the
     * constructor's profile placeholder. ImageLoader.getInstance() must already have been
     * initialised by getInstance(Context); otherwise the exception it throws is caught and logged
     * below.
     */
    public final void loadImageUniversal(String uri, final ImageView view, final int defaultResId, final ProgressBar progressBar) {
        try {
            final DisplayImageOptions.Builder cb = new DisplayImageOptions.Builder();
            cb.displayer(new SimpleBitmapDisplayer());
            cb.cacheOnDisk(true);
            cb.cacheInMemory(true);
            cb.showImageOnLoading(defaultResId);
            cb.showImageForEmptyUri(defaultResId);
            cb.showImageOnFail(defaultResId);
            cb.imageScaleType(ImageScaleType.EXACTLY);
            DisplayImageOptions dio = cb.build();

            try {
                ImageLoader.getInstance().displayImage(uri, view, dio, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.VISIBLE);
                        // The default drawable is also set as the view's background on start,
                        // failure and cancel. Completion does not reset it, so it stays behind any
                        // transparent parts of a loaded image.
                        view.setBackgroundResource(defaultResId);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        view.setBackgroundResource(defaultResId);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        view.setBackgroundResource(defaultResId);
                    }
                });
            } catch (Exception e) {
                DebugLog.logTagged(logTag, "LoadImages == EXP == " + e);
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
