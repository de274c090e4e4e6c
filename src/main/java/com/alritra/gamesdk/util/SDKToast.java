package com.alritra.gamesdk.util;

import android.os.Handler;
import android.os.Looper;

import com.alritra.gamesdk.api.SDKWrapper;

/**
 * Shows short toasts from any thread.
 */
public class SDKToast {

    /**
     * Shows a short toast with the SDK context, on the main thread.
     */
    public static void Toast(final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // The context is fetched from SDKWrapper when the toast is shown, not when Toast
                // was called.
                android.widget.Toast.makeText(SDKWrapper.getInstance().getContext(), msg,
                        android.widget.Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast appears at once. From any other thread it is posted to a
        // new main-looper handler, since a toast needs a looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
