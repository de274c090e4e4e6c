/*
 * Abstract dialog base that removes the title bar and installs the subclass's view in onCreate. It
 * gives subclasses name-based lookups through ResourceUtil, a centering resize and a close-button
 * binder. The dialog is its own click listener: setClickListener routes views to onClick, which
 * subclasses override.
 */
package com.alritra.gamesdk.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.ResourceUtil;

/**
 * Base of the SDK dialogs: onCreate sets getContentView() as the content, then runs bindView().
 * Views and layouts are found by resource name.
 */
public abstract class AlriTraDialog extends Dialog implements View.OnClickListener {

    public AlriTraDialog(Context context, int theme) {
        super(context, theme);
    }

    public AlriTraDialog(Context context) {
        // Applies the "sdk_dialog_style" style resource, looked up by name.
        super(context, ResourceUtil.getStyleId(context, "sdk_dialog_style"));
    }

    public AlriTraDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since Android rejects feature requests once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentView());
        // Runs after setContentView so that view lookups inside bindView find the inflated views.
        bindView();
    }

    protected abstract View getContentView();

    protected abstract void bindView();

    protected int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(getContext(), name);
    }

    protected int getId(String name) {
        return ResourceUtil.getId(getContext(), name);
    }

    /**
     * Resolves the name to an id through ResourceUtil before the usual lookup.
     */
    public View findViewById(String idName) {
        return findViewById(getId(idName));
    }

    /**
     * Centers the window at the given size in pixels (or a LayoutParams constant).
     */
    public void setSize(int width, int height) {
        // Does nothing when there is no window. For example, setSize(MATCH_PARENT, WRAP_CONTENT)
        // makes a full-width, content-high dialog.
        Window win = getWindow();
        if (win != null) {
            win.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = width;
            lp.height = height;
            win.setAttributes(lp);
        }
    }

    protected void setClickListener(View... views) {
        // Every view must be non-null; all clicks go to this dialog's onClick.
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * The view named idName dismisses dialog and then tells listener (which may be null).
     */
    protected void bindCloseBtn(final Dialog dialog, String idName, final SDKDialog.Base listener) {
        View close = findViewById(idName);
        // A name that is not in the layout is silently ignored.
        if (close == null) {
            return;
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so onClose always sees a dismissed dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClose(dialog);
                }
            }
        });
    }

    /**
     * Subclasses handle their own buttons and call this first.
     */
    @Override
    public void onClick(View v) {
    }
}
