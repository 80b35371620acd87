package com.hotel.roccoforte.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs into ImageViews on a background thread, keeping the downloaded bitmaps
 * in a memory cache shared by all instances. The placeholder shows until the image arrives.
 */
public class DrawableBackgroundDownloader {

    /** Sized in kilobytes: an eighth of the memory the app may use. */
    private static final LruCache<String, Bitmap> sCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                // Sizes are counted in kilobytes to match the cache's maximum. For example, a
                // 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes and counts as 3906.
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
    /**
     * All instances share these three threads. Further downloads wait in the queue.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);

    private final ImageView.ScaleType mScaleType;
    /** The URL each view waits for; a view given a new URL ignores the older download. */
    private final Map<ImageView, String> mImageViews =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DrawableBackgroundDownloader(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public void loadDrawable(final String url, final ImageView imageView, Drawable placeholder) {
        // The URL is recorded first, even on a cache hit. This way a download still running for an
        // older URL of this view cannot overwrite the image.
        mImageViews.put(imageView, url);
        Bitmap cached = sCache.get(url);
        if (cached != null) {
            setImage(imageView, cached);
            return;
        }
        // The placeholder replaces any image left from an earlier URL while the download runs.
        imageView.setImageDrawable(placeholder);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    // A failed download leaves the placeholder.
                    return;
                }
                // The bitmap is cached even if the view has since moved on, so the next request
                // for this URL is served from memory.
                sCache.put(url, bitmap);
                // Views may only be changed on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This check runs on the main thread, after any newer loadDrawable call
                        // for the same view, so a stale result is dropped.
                        if (url.equals(mImageViews.get(imageView))) {
                            setImage(imageView, bitmap);
                        }
                    }
                });
            }
        });
    }

    private void setImage(ImageView imageView, Bitmap bitmap) {
        imageView.setScaleType(mScaleType);
        imageView.setImageBitmap(bitmap);
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            try {
                // decodeStream gives null for data that is not an image, and the caller treats
                // that as a failure.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any error, including a malformed URL or an HTTP error status, counts as a failed
            // download.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
