/*
 * Shows a confirm dialog with a title, a message and two buttons whose labels the caller may set.
 * The constructor only stores the texts. bindView sizes the dialog, looks up the views, registers
 * both buttons for clicks and fills them through refreshView, using string resources for missing
 * texts. onClick reports the pressed button to the listener, or closes the dialog itself when no
 * listener is set.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.ResourceUtil;

public class AlriTraTwoBtnDialog extends AlriTraDialog {
    private TextView cancel;
    private String contentText;
    private TextView content;
    private String leftBtnText;
    private SDKDialog.Two listener;
    private String rightBtnText;
    private TextView submit;
    private TextView title;
    private String titleText;
    /**
     * Package-visible size read from dimension resources in bindView; both values stay zero until
     * then.
     */
    int width;
    int height;

    public AlriTraTwoBtnDialog(Context context, String titleText, String contentText, String leftBtnText, String rightBtnText, int theme){
        super(context, theme);
        this.listener = null;
        this.title = null;
        this.content = null;
        this.submit = null;
        this.cancel = null;
        this.width = 0;
        this.height = 0;
        this.titleText = titleText;
        this.contentText = contentText;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
    }

    protected View getContentView() {
        return getLayoutInflater().inflate(getLayoutId("sdk_dialog_two_btn"), null);
    }

    protected void bindView() {
        this.width = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_width_success");
        this.height = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_height_one_btn");
        setSize(this.width, this.height);
        // The close button gets the listener held here, so setListener must come before bindView.
        bindCloseBtn(this, "sdk_image_close", this.listener);
        this.title = (TextView) findViewById("title");
        this.content = (TextView) findViewById("content");
        this.submit = (TextView) findViewById("submit");
        this.cancel = (TextView) findViewById("cancel");
        setClickListener(this.submit);
        setClickListener(this.cancel);
        refreshView();
    }

    /**
     * The left text labels submit and the right text labels cancel; for example, a null
     * leftBtnText gives the sdk_submit string. An empty message becomes an empty string rather
     * than a resource string.
     */
    private void refreshView() {
        if (this.title != null) {
            this.title.setText(TextUtils.isEmpty(this.titleText) ? ResourceUtil.getString(getContext(), "sdk_title") : this.titleText);
        }
        if (this.content != null) {
            this.content.setText(TextUtils.isEmpty(this.contentText) ? "" : this.contentText);
        }
        if (this.submit != null) {
            this.submit.setText(TextUtils.isEmpty(this.leftBtnText) ? ResourceUtil.getString(getContext(), "sdk_submit") : this.leftBtnText);
        }
        if (this.cancel != null) {
            this.cancel.setText(TextUtils.isEmpty(this.rightBtnText) ? ResourceUtil.getString(getContext(), "sdk_cancel") : this.rightBtnText);
        }
    }

    /**
     * Submit reports 0 and cancel reports 1. When a listener is set, closing the dialog is left to
     * it.
     */
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == getId("submit")) {
            if (this.listener != null) {
                this.listener.onButtonClick(this, 0);
            } else {
                dismiss();
            }
        } else if (view.getId() == getId("cancel")) {
            if (this.listener != null) {
                this.listener.onButtonClick(this, 1);
            } else {
                dismiss();
            }
        }
    }

    public void setListener(SDKDialog.Two listener) {
        this.listener = listener;
    }

}
