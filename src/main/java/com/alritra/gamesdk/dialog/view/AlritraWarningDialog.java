/*
 * Shows a warning text with a single continue button. bindView puts the constructor's text into
 * warning_tips and registers continue_button for clicks. A click on that button goes to the
 * listener if one is set; otherwise the dialog dismisses itself.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;

public class AlritraWarningDialog extends AlriTraDialog {
    private SDKDialog.One listener;
    private final String tvText;

    public AlritraWarningDialog(Context context, String tvText, int theme) {
        super(context, theme);
        this.listener = null;
        this.tvText = tvText;
    }

    @Override
    protected View getContentView() {
        return getLayoutInflater().inflate(getLayoutId("sdk_dialog_warning"), null);
    }

    @Override
    protected void bindView() {
        TextView tvWarning = (TextView) findViewById("warning_tips");
        TextView tvContinue = (TextView) findViewById("continue_button");
        tvWarning.setText(tvText);
        setClickListener(tvContinue);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == getId("continue_button")) {
            if (this.listener != null) {
                this.listener.onButtonClick(this);
            } else {
                dismiss();
            }
        }
    }

    public void setListener(SDKDialog.One listener) {
        this.listener = listener;
    }

}
