/*
 * A text view that requests a verification code on tap and then counts down on the main thread.
 * secondsLeft is the shared state between onClick and tick: a value above zero means a countdown
 * is running.
 */
package com.alritra.gamesdk.login.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * "Get code" button. A tap that passes the conditioner asks the listener for a code, then the
 * button is disabled and shows the seconds left for COUNT_DOWN_SECONDS before its text returns.
 */
public class CodeButton extends TextView implements View.OnClickListener {

    public interface CodeListener {
        void onGetCode(int type);
    }

    public interface Conditioner {
        boolean condition();
    }

    private static final int COUNT_DOWN_SECONDS = 60;
    // The only kind of code this button asks for (an SMS code).
    private static final int CODE_TYPE = 0;

    /**
     * Bound to the main looper, so tick runs on the UI thread even though it is posted with a
     * delay.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CodeListener listener;
    private Conditioner conditioner;
    private int secondsLeft;
    private CharSequence normalText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: after a tap, secondsLeft is 60 and the view shows "60s". The first tick,
            // one second later, shows "59s", and the 60th tick reaches 0 and restores the text.
            secondsLeft--;
            if (secondsLeft > 0) {
                setText(secondsLeft + "s");
                handler.postDelayed(this, 1000);
            } else {
                setText(normalText);
                setEnabled(true);
            }
        }
    };

    public CodeButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public CodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public CodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setListener(CodeListener listener) {
        this.listener = listener;
    }

    public void setConditioner(Conditioner conditioner) {
        this.conditioner = conditioner;
    }

    @Override
    public void onClick(View v) {
        // A value above zero blocks a second tap during the countdown, even if something
        // re-enabled the view; a null conditioner lets every tap through.
        if (secondsLeft > 0 || (conditioner != null && !conditioner.condition())) {
            return;
        }
        if (listener != null) {
            listener.onGetCode(CODE_TYPE);
        }
        // The text is saved only after the listener has run, so any label the listener set is the
        // text that returns at the end.
        normalText = getText();
        secondsLeft = COUNT_DOWN_SECONDS;
        setEnabled(false);
        setText(secondsLeft + "s");
        handler.postDelayed(tick, 1000);
    }
}
