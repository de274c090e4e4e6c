/*
 * Shows a payment failure dialog inside the pay dialog frame, with the product name and price, a
 * failure message and an optional button. onSubViewCreated sizes the window, binds the views,
 * shows or hides the button according to showBtn and then calls refreshView. The button label and
 * the click outcome both depend on how many pay types the product offers. With one type or none
 * the button closes the dialog; with several it hands the dialog to the listener to offer another
 * way to pay.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;

public class AlriTraPayFailedDialog extends AlriTraPayDialog {

    private TextView failedTip = null;
    private TextView submit = null;
    private TextView title = null;

    private SDKDialog.Fail listener = null;

    private PayEventData.PayData payData = null;

    private String titleText = null;

    private String contentText = null;

    private String btnText = null;
    
    private boolean showBtn;

    private int width = 0;
    private int height = 0;

    private AlriTraPayFailedDialog(Context context) {
        super(context);
    }

    private AlriTraPayFailedDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AlriTraPayFailedDialog(Context context, PayEventData.PayData payData, String title,
            String content, boolean showBtn, int theme) {
        super(context, theme);
        this.payData = payData;
        this.titleText = title;
        this.contentText = content;
        this.showBtn = showBtn;
    }

    /**
     * The layout is inflated straight into the given container, and inflate returns that container
     * as the root.
     */
    protected View onCreateSubView(LayoutInflater inflater, RelativeLayout layout) {
        return inflater.inflate(getLayoutId("sdk_pay_failed_dialog"), layout);
    }

    @Override
    protected void onSubViewCreated(View root) {
        SDKLog.i("AlriTraPayFailedDialog");
        width = ResourceUtil.getDimens(getContext(),
                                       "sdk_pay_dialog_width_normal");
        height = ResourceUtil.getDimens(getContext(),
                                        "sdk_pay_dialog_height_normal");
        setSize(width, height);

        // The close button gets the listener value held at the moment this runs.
        this.bindCloseBtn(this, "sdk_image_close", listener);

        failedTip = (TextView) this.findViewById("failed_tip");

        title = (TextView) this.findViewById("title");

        submit = (TextView) this.findViewById("submit");
        
        // When the button is hidden, it also gets no click listener.
        if(showBtn) {
            setClickListener(submit);
            submit.setVisibility(View.VISIBLE);
        } else {
            submit.setVisibility(View.GONE);
        }

        refreshView();
    }

    private void refreshView() {
        if (failedTip != null) {
            failedTip.setText(TextUtils.isEmpty(contentText) ? ""
                    : contentText);
        }

        if (title != null) {
            title.setText(TextUtils.isEmpty(titleText) ? ResourceUtil
                    .getString(getContext(), "sdk_pay_failed_title")
                    : titleText);
        }

        // Without payment data or product info, the goods name, the price and the button label are
        // left as the layout sets them.
        if (payData != null && payData.productInfo != null) {

            setGoodsName(payData.productInfo.prodName);

            setGoodsPrice(payData.productInfo.prodPrice);

            if (submit != null) {
                ArrayList<PayType> payTypes = payData.productInfo.types;
                if (payTypes != null && payTypes.size() > 0) {
                    // A single pay type offers no alternative, so the button only confirms. With,
                    // say, three types, the label asks for another way to pay.
                    if (payTypes.size() == 1) {
                        submit.setText(ResourceUtil.getString(getContext(),
                                "sdk_submit"));
                    } else {
                        submit.setText(TextUtils.isEmpty(btnText) ? ResourceUtil
                                .getString(getContext(),
                                        "sdk_pay_dialog_another_way") : btnText);
                    }
                } else {
                    submit.setText(ResourceUtil.getString(getContext(),
                            "sdk_submit"));
                }
            }
        }
    }

    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == getId("submit")) {

            // Missing payment data makes the button do nothing, not even dismiss.
            if (!(payData != null && payData.productInfo != null)) {
                return;
            }
            ArrayList<PayType> payTypes = null;
            if ((payTypes = payData.productInfo.types) != null
                    && payTypes.size() > 0) {
                if (payTypes.size() == 1) {
                    this.dismiss();
                } else {
                    // The dialog stays open here because choosing another pay type is left to the
                    // listener; without a listener the click has no effect.
                    if (this.listener != null) {
                        this.listener.onButtonClick(this);
                    }
                }
            } else {
                this.dismiss();
            }
        }
    }

    public SDKDialog.Fail getListener() {
        return this.listener;
    }

    public void setListener(SDKDialog.Fail listener) {
        this.listener = listener;
    }

}
