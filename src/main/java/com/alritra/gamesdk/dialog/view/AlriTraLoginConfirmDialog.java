/*
 * Shows a login confirmation dialog with a message and two buttons whose labels fall back to
 * string resources when empty. bindView sizes the window, binds the three text views, wires both
 * buttons and fills their text from the values captured by the constructor. onClick then reports
 * the pressed button to the listener as 1 for submit and 0 for cancel, or dismisses the dialog
 * when no listener is set.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.ResourceUtil;

public class AlriTraLoginConfirmDialog extends AlriTraDialog {

    private SDKDialog.Two listener = null;
    
    private TextView content = null;
    private TextView submit = null;
    private TextView cancel = null;
    
    private int width = 0;
    private int height = 0;
    
    private String contentText = null;
    private String leftBtnText = null;
    private String rightBtnText = null;

    public AlriTraLoginConfirmDialog(Context context, int theme, String content,
            String leftBtnText, String rightBtnText) {
        super(context, theme);
        this.contentText = content;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
    }

    protected View getContentView() {
        return getLayoutInflater().inflate(
                getLayoutId("sdk_dialog_login_confirm"), null);
    }

    
    protected void bindView() {
        
        width = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_width_success");
        height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width comes from a dimension resource while height wraps the content, so the dialog
        // grows with the message length.
        setSize(width, height);
        
        // The listener is passed as it stands now, so a listener set after bindView has run is not
        // seen by this call.
        this.bindCloseBtn(this, "sdk_image_close", listener);
        
        content = (TextView) this.findViewById("content");
        submit = (TextView) this.findViewById("submit");
        cancel = (TextView) this.findViewById("cancel");
        
        setClickListener(submit);
        setClickListener(cancel);
        
        refreshView();
    }

    private void refreshView() {
        if(content != null) {
            content.setText(TextUtils.isEmpty(contentText) ? "" : contentText);   
        }
        if(submit != null) {
            // The right-hand label belongs to submit and the left-hand one to cancel, matching the
            // codes 1 and 0 sent from onClick.
            submit.setText(TextUtils.isEmpty(rightBtnText) ? ResourceUtil.getString(getContext(), "sdk_login_new") : rightBtnText);
        }
        if(cancel != null) {
            cancel.setText(TextUtils.isEmpty(leftBtnText) ? ResourceUtil.getString(getContext(), "sdk_login_old") : leftBtnText);
        }
    }

    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == getId("submit")) {
            // With a listener set, the dialog stays open and closing it is up to the listener.
            if (this.listener != null) {
                this.listener.onButtonClick(this, 1);
            } else {
                this.dismiss();
            }
        } else if (v.getId() == getId("cancel")) {
            if (this.listener != null) {
                this.listener.onButtonClick(this, 0);
            } else {
                this.dismiss();
            }
        }
    }

    public void setListener(SDKDialog.Two listener) {
        this.listener = listener;
    }
    

}
