/*
 * Shows a single-button message dialog with a title, a scrollable body and an optional help icon.
 * bindView reads the size from dimension resources, shrinks it to fit the screen, binds the views
 * and decides whether the help icon is shown. It then fills the texts captured by the constructor,
 * using string resources for an empty title or button label. Pressing the button hands the dialog
 * to the listener, or dismisses it when none is set.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.api.AiHelpApi;
import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.model.HelpShowParam;
import com.alritra.gamesdk.util.ResourceUtil;

public class AlriTraOneBtnDialog extends AlriTraDialog{
    private SDKDialog.One listener = null;

    private TextView title = null;
    private TextView content = null;
    private TextView submit = null;
    private ImageView ivHelp = null;

    int width = 0;
    int height = 0;

    private String titleText = null;
    private String contentText = null;
    private String btnText = null;
    
    public AlriTraOneBtnDialog(Context context, String title, String content,
            String btnText, int theme) {
        super(context, theme);
        this.titleText = title;
        this.contentText = content;
        this.btnText = btnText;
    }
    
    
    protected View getContentView() {
        return getLayoutInflater().inflate(
                                getLayoutId("sdk_dialog_one_btn"), null);
    }
    
    protected void bindView() {
        width = ResourceUtil.getDimens(getContext(),
                                       "sdk_pay_one_btn_dialog_width");
        height = ResourceUtil.getDimens(getContext(),
                                        "sdk_pay_one_btn_dialog_height");
        
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = 0;
        int screenHeight = 0;
        if(wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
        // Each side is capped at 85% of the screen only when both screen sizes are known; if the
        // window manager is missing, the resource size is used unchanged. For example, a 1000 px
        // width on a 1080 px wide screen becomes (int)(1080 * 0.85) = 918.
        if(screenWidth != 0 && screenHeight != 0) {
            if(width > screenWidth * 0.85f) {
                width = (int)(screenWidth * 0.85f);
            }
            if(height > screenHeight * 0.85f) {
                height = (int)(screenHeight * 0.85f);
            }
        }
        
        setSize(width, height);

        this.bindCloseBtn(this, "sdk_image_close", listener);

        title = (TextView)this.findViewById("title");
        content = (TextView)this.findViewById("content");
        // The scrolling movement method lets a long body scroll inside the fixed dialog height
        // instead of being cut off.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        submit = (TextView)this.findViewById("submit");
        setClickListener(submit);

        ivHelp = (ImageView)this.findViewById("sdk_image_ai_help");
        // The help icon starts hidden and is shown only by one of the branches below.
        ivHelp.setVisibility(View.GONE);
        final String aiHelpPayEntrance = ThirdSDKManager
                .getString("aihelp_pay_entrance_id");
        final String disableEntrance = ThirdSDKManager
                .getString("aihelp_disable_pay_entrance");

        View.OnClickListener iconClick = AiHelpApi.getInstance()
                .getOnClickAihelpIconInSDK();
        // A click handler supplied by the help API takes precedence. Otherwise the icon appears
        // only if the pay entrance is not disabled by a case-insensitive "true" flag, an entrance
        // id is configured and the help API reports support.
        if (iconClick != null) {
            ivHelp.setVisibility(View.VISIBLE);
            ivHelp.setOnClickListener(iconClick);

        } else if (!"true".equalsIgnoreCase(disableEntrance)) {

            if (!TextUtils.isEmpty(aiHelpPayEntrance)
                    && AiHelpApi.getInstance().isSupportAiHelper()) {
                ivHelp.setVisibility(View.VISIBLE);
                // The click opens help at the configured pay entrance, using the id captured as a
                // final local when bindView ran.
                ivHelp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AiHelpApi
                                .getInstance()
                                .show(HelpShowParam
                                        .newBuilder()
                                        .withEntranceId(
                                                aiHelpPayEntrance)
                                        .build());

                    }
                });
            }
        }

        refreshView();
    }
    
    private void refreshView() {
        if(title != null) {
            title.setText(TextUtils.isEmpty(titleText) ? ResourceUtil.getString(getContext(), "sdk_title") : titleText);   
        }
        if(content != null) {
            content.setText(TextUtils.isEmpty(contentText) ? "" : contentText);   
        }
        if(submit != null) {
            submit.setText(TextUtils.isEmpty(btnText) ? ResourceUtil.getString(getContext(), "sdk_new_submit") : btnText);
        }
    }
    
    public void onClick(View v) {
            super.onClick(v);
            if(v.getId() == getId("submit")) {
                // With a listener set, the dialog stays open unless the listener closes it.
                if(this.listener != null) {
                    this.listener.onButtonClick(this);
                } else {
                    this.dismiss();
                }
            }
    }

    public void setListener(SDKDialog.One listener) {
        this.listener = listener;
    }
}
