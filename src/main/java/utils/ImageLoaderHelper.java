package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welritia.okey.R;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.nostra13.universalimageloader.a.b.a.c_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoaderEngine;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.b.b_2;
import com.nostra13.universalimageloader.core.d.a_2;
import com.nostra13.universalimageloader.utils.L;

import java.util.concurrent.ExecutorService;

public final class ImageLoaderHelper {

    private static ImageLoader imageLoader;

    private static ImageLoaderConfiguration loaderConfig;
    private static DisplayImageOptions displayOptions;
    private static ImageLoaderHelper instance;
    String logTag = "Download Image";

    private ImageLoaderHelper(Context context) {

        imageLoader = ImageLoader.getInstance();

        try {
            // Tear down a previously initialised loader before configuring it again
            if (imageLoader.b != null) {
                if (imageLoader.b != null) {
                    L.a("Destroy ImageLoader", new Object[0]);
                }
                ImageLoaderEngine engineLocal = imageLoader.c;
                if (!engineLocal.a.i)
                    ((ExecutorService) engineLocal.b).shutdownNow();
                if (!engineLocal.a.j)
                    ((ExecutorService) engineLocal.c).shutdownNow();

                engineLocal.e.clear();
                engineLocal.f.clear();
                imageLoader.b.o.a();
                imageLoader.c = null;
                imageLoader.b = null;
            }
        } catch (Exception e1) {
            DebugLog.logTagged(logTag, "User == EXP == " + e1);
            e1.printStackTrace();
        }

        final DisplayImageOptions.Builder cb = new DisplayImageOptions.Builder();
        cb.q = new b_2();
        cb.i = true;
        cb.h = true;
        cb.a = R.drawable.photo_profile;
        cb.b = R.drawable.photo_profile;
        cb.c = R.drawable.photo_profile;
        cb.j = ImageScaleType.EXACTLY;
        displayOptions = cb.build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.i = displayOptions;
        c_2 memoryCache = new c_2();
        if (config.g != 0) {
            L.c("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        config.h = memoryCache;
        if (config.b != null || config.c != null) {
            L.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        config.d = 3;
        config.e = true;
        if (config.b != null || config.c != null) {
            L.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        config.f = QueueProcessingType.LIFO;
        loaderConfig = config.build();

        imageLoader.init(loaderConfig);

    }

    public static ImageLoaderHelper getInstance(Context c) {
        if (instance == null || imageLoader == null) {
            instance = new ImageLoaderHelper(c);
        }
        return instance;
    }

    public final void loadImageGlide(Context context, String path, final ImageView view, final int defaultResId, final ProgressBar progressBar) {
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        RequestManager requestManager = Glide.with(context);
        ModelLoader streamLoader = Glide.a(String.class, requestManager.a);
        ModelLoader fileDescriptorLoader = Glide.b(String.class, requestManager.a);
        if (streamLoader == null && fileDescriptorLoader == null) {
            throw new IllegalArgumentException("Unknown type " + String.valueOf(String.class)
                    + ". You must provide a Model of a type for which there is a registered ModelLoader, if you are using a custom model, you must first call Glide#register with a ModelLoaderFactory for your custom model class");
        }

        ((DrawableTypeRequest) new DrawableTypeRequest<>(String.class, streamLoader, fileDescriptorLoader,
                requestManager.a, requestManager.d, requestManager.c, requestManager.b, requestManager.e).a(path))
                .a(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean a(Exception e) {
                        DebugLog.logTagged(logTag, "....." + e.getMessage());
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean a() {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .a()
                .a(defaultResId)
                .a(DiskCacheStrategy.SOURCE)
                .a(view);
    }

    public final void loadImageUniversal(String uri, final ImageView view, final int defaultResId, final ProgressBar progressBar) {
        try {
            final DisplayImageOptions.Builder cb = new DisplayImageOptions.Builder();
            cb.q = new b_2();
            cb.i = true;
            cb.h = true;
            cb.a = defaultResId;
            cb.b = defaultResId;
            cb.c = defaultResId;
            cb.j = ImageScaleType.EXACTLY;
            DisplayImageOptions dio = cb.build();

            try {
                ImageLoader.getInstance().displayImage(uri, view, dio, new a_2() {
                    @Override
                    public void a(String arg0, View arg1) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.VISIBLE);
                        view.setBackgroundResource(defaultResId);
                    }

                    @Override
                    public void a(String arg0, View arg1, FailReason arg2) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        view.setBackgroundResource(defaultResId);
                    }

                    @Override
                    public void a(String arg0, View arg1, Bitmap arg2) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void b(String arg0, View arg1) {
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
