/*
 * Shows a waiting-for-payment dialog with the product name, the price, a title and a tip line. The
 * public constructor stores the product and the two texts. When the sub-view is built,
 * onSubViewCreated sizes the dialog, wires the close button and looks up the title and tip views.
 * It then calls refreshView, which fills them and uses string resources for any empty text.
 * bindCloseBtn is given the listener value held at that moment, so setListener belongs before the
 * view is built.
 */
package com.alritra.gamesdk.dialog.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

public class AlriTraPayWaitingDialog extends AlriTraPayDialog {
    private SDKDialog.Base listener;
    private ProductInfo productInfo;
    private TextView tip;
    private TextView title;
    private String titleText;
    private String contentText;
    private int width;
    private int height;

    private AlriTraPayWaitingDialog(Context context) {
        super(context);
        this.tip = null;
        this.title = null;
        this.listener = null;
        this.width = 0;
        this.height = 0;
    }

    private AlriTraPayWaitingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.tip = null;
        this.title = null;
        this.listener = null;
        this.width = 0;
        this.height = 0;
    }

    /**
     * productInfo may be null, and the name and price rows are then left as the layout has them.
     * titleText and contentText may be null or empty; refreshView swaps in resource strings for
     * them.
     */
    public AlriTraPayWaitingDialog(Activity context, ProductInfo productInfo, String titleText, String contentText, int theme){
        super(context, theme);
        this.tip = null;
        this.title = null;
        this.listener = null;
        this.width = 0;
        this.height = 0;
        this.productInfo = productInfo;
        this.titleText = titleText;
        this.contentText = contentText;
    }

    protected View onCreateSubView(LayoutInflater inflater, RelativeLayout layout) {
        return inflater.inflate(getLayoutId("sdk_pay_waiting_dialog"), layout);
    }

    /**
     * Needs the layout from onCreateSubView in place, because tip and title are found by id here.
     * refreshView runs last so that it sees both views.
     */
    protected void onSubViewCreated(View subView) {
        SDKLog.i("AlriTraPayWaitingDialog");
        this.width = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_width_normal");
        this.height = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_height_normal");
        setSize(this.width, this.height);
        bindCloseBtn(this, "sdk_image_close", this.listener);
        this.tip = (TextView) findViewById("tip");
        this.title = (TextView) findViewById("title");
        refreshView();
    }

    /**
     * Null views are skipped, so a layout without tip or title still works. For example, a null or
     * "" contentText shows the sdk_pay_waiting_tip0 string instead.
     */
    private void refreshView() {
        if (this.productInfo != null) {
            setGoodsName(this.productInfo.prodName);
            setGoodsPrice(this.productInfo.prodPrice);
        }
        if (this.tip != null) {
            this.tip.setText(!TextUtils.isEmpty(this.contentText) ? this.contentText : ResourceUtil.getString(getContext(), "sdk_pay_waiting_tip0"));
        }
        if (this.title != null) {
            this.title.setText(!TextUtils.isEmpty(this.titleText) ? this.titleText : ResourceUtil.getString(getContext(), "sdk_pay_waiting_title"));
        }
    }

    public SDKDialog.Base getListener() {
        return this.listener;
    }

    public void setListener(SDKDialog.Base listener) {
        this.listener = listener;
    }

}
