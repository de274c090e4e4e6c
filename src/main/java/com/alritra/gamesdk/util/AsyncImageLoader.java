/*
 * Loads an image from a URL into an ImageView. The download and decode run as a task on
 * TySdkThreadPool, and only the finished Bitmap is posted to a main-looper handler.
 */
package com.alritra.gamesdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image off the main thread and sets it on the main thread. Failures leave the view
 * as it is.
 */
public class AsyncImageLoader {

    /**
     * Created eagerly when the class loads, so every caller shares one handler.
     */
    private static final AsyncImageLoader INSTANCE = new AsyncImageLoader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AsyncImageLoader() {
    }

    public static AsyncImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(final ImageView imageView, final String url) {
        TySdkThreadPool.executeTask(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the stream on every exit, including the early return
                // and exceptions.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data it cannot decode.
                    if (bitmap == null) {
                        return;
                    }
                    // Views may only be touched on the main thread, hence the post instead of
                    // setting the bitmap directly.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // Any exception, from a malformed URL to a read error, is only logged,
                    // together with the URL.
                    SDKLog.e("load image failed: " + url, e);
                }
            }
        });
    }
}
