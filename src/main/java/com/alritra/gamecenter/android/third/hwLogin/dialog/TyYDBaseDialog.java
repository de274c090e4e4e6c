/*
 * Shows a centered confirm dialog that cannot be cancelled, with a title, a content text that may
 * hold links, and cancel and confirm buttons, all looked up by resource name. Title, content and
 * button labels are stored by the setters and copied into the views once, in bindView during
 * onCreate, so they must be set before the dialog is first shown. Cancel only dismisses; confirm
 * dismisses and then calls the listener given to the constructor. The window is sized to 90
 * percent of the SDK activity's display width.
 */
package com.alritra.gamecenter.android.third.hwLogin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.ResourceUtil;

public class TyYDBaseDialog extends Dialog {

    protected View.OnClickListener onSuccClickListener;
    protected CharSequence content;
    protected String title;
    protected String cancelText;
    protected String confirmText;

    protected TextView tvTitle;
    protected TextView tvCancel;
    protected TextView tvConfirm;
    protected TextView tvContent;

    public TyYDBaseDialog(Context context, View.OnClickListener onSuccClickListener) {
        // The style is looked up through the SDK's current activity rather than through the given
        // context.
        super(context, ResourceUtil.getStyleId(SDKWrapper.getInstance().getAct(), "sdk_dialog_style"));
        this.onSuccClickListener = onSuccClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither a touch outside nor the back key closes the dialog, so its two buttons are the
        // only way to close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window mWindow = getWindow();
        // requestFeature must run before setContentView or the framework throws, which is why the
        // content view is built after it.
        mWindow.requestFeature(Window.FEATURE_NO_TITLE);
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = getContentView();
        setContentView(view);
        Display display = SDKWrapper.getInstance().getAct().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Example: a 1080px wide display gives a 972px wide dialog, and the height follows the
        // content.
        setSize((int) (width * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected View getContentView() {
        Window mWindow = this.getWindow();
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = this.getLayoutInflater().inflate(getLayoutId("ty_sdk_dialog_yd_login_base_ui"), null);
        bindView(view);
        return view;
    }

    protected int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(getContext(), name);
    }

    public View findViewById(View parent, String idName) {
        return parent.findViewById(getId(idName));
    }

    protected int getId(String name) {
        return ResourceUtil.getId(getContext(), name);
    }

    public void setContent(CharSequence content) {
        // Only SpannableString content is restyled; plain text and other Spanned types are stored
        // unchanged.
        if (content instanceof SpannableString) {
            // Works on a copy, so the caller's spannable keeps its own spans and styling.
            SpannableString spannableString = new SpannableString(content);
            ClickableSpan[] spans = spannableString.getSpans(0, spannableString.length(), ClickableSpan.class);
            for (final ClickableSpan span : spans) {
                // Each link gets a wrapper span over the same range and with the same flags; it
                // forwards clicks to the original span but draws in a fixed blue without
                // underline.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        span.onClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#FF1677FF"));
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(clickableSpan, spannableString.getSpanStart(span), spannableString.getSpanEnd(span), spannableString.getSpanFlags(span));
            }
            content = spannableString;
        }
        this.content = content;
    }

    protected void bindView(View view) {
        tvTitle = (TextView) findViewById(view, "tv_ty_sdk_yd_login_base_ui_title");
        tvContent = (TextView) findViewById(view, "tv_ty_sdk_yd_login_base_ui_content");
        tvCancel = (TextView) findViewById(view, "btn_ty_sdk_privacy_confirm_cancel");
        tvConfirm = (TextView) findViewById(view, "btn_ty_sdk_privacy_confirm_ok");
        // LinkMovementMethod makes the clickable spans respond to taps, and the transparent
        // highlight hides the pressed background.
        tvContent.setHighlightColor(Color.TRANSPARENT);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvTitle.setText(title);
        tvContent.setText(this.content);
        tvConfirm.setText(confirmText);
        tvCancel.setText(cancelText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissing when the listener runs, and a null listener
                // just closes it.
                dismiss();
                if (null != onSuccClickListener) {
                    onSuccClickListener.onClick(v);
                }
            }
        });
    }

    public void setSize(int width, int heigth) {
        Window win = getWindow();
        // Without a window the size is left unchanged.
        if (null != win) {
            win.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.height = heigth;
            lp.width = width;
            win.setAttributes(lp);
        }
    }

    public void setNegativeText(String text) {
        cancelText = text;
    }

    public void setPositiveText(String text) {
        confirmText = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
