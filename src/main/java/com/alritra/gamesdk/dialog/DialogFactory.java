/*
 * Builds a loading dialog entirely in code: a horizontal row holding a spinner and a text, padded
 * by 16 dp, shown before it is returned. The caller owns the returned dialog and must dismiss it.
 */
package com.alritra.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alritra.gamesdk.util.ResourceUtil;

public class DialogFactory {

    /**
     * Shows and returns a dialog with a spinner and msg (a default text when msg is empty). The
     * title bar is shown only for a non-empty title.
     */
    public static Dialog loading(Activity activity, String title, String msg, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        // Android requires window features to be requested before content is added, which is why
        // this comes before setContentView.
        if (TextUtils.isEmpty(title)) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog.setTitle(title);
        }
        int padding = ResourceUtil.dpToPx(activity, 16);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(activity));
        TextView message = new TextView(activity);
        message.setPadding(padding, 0, 0, 0);
        // Falls back to the "sdk_x_loading" string resource, looked up by name.
        message.setText(TextUtils.isEmpty(msg) ? ResourceUtil.getString(activity, "sdk_x_loading") : msg);
        content.addView(message);
        dialog.setContentView(content);
        // One flag controls both the back key and touches outside the window.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
