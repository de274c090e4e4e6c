package com.alritra.gamecenter.android.third.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops repeated taps: a click within MIN_CLICK_INTERVAL ms of the last
 * accepted one does not reach onMultiClick.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    // Starts one interval back, so the first click is always accepted.
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
