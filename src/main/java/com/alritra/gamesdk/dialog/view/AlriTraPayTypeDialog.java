/*
 * Shows the list of pay types for a product inside the pay dialog frame and reports the one the
 * user picks. onSubViewCreated sizes the window, binds the pay type group and registers two
 * callbacks. An item click writes the chosen type into the shared payment data and passes that
 * data to the listener. A hidden footer triggers a height check. setData swaps in new payment data
 * and refreshes the goods name, the price and the list.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;

public class AlriTraPayTypeDialog extends AlriTraPayDialog {

    private SDKDialog.More listener = null;
    private PayEventData.PayData data;
    private ProductInfo productInfo = null;
    private PayTypeGroup payTypeList = null;

    private int width = 0;
    private int height = 0;

    private int px = 1;


    private AlriTraPayTypeDialog(Context context) {
        super(context);
    }

    private AlriTraPayTypeDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AlriTraPayTypeDialog(Context context, PayEventData.PayData data, int theme) {
        super(context, theme);
        this.data = data;
        // data must not be null, since its product info is read here.
        this.productInfo = data.productInfo;
    }

    protected View onCreateSubView(LayoutInflater inflater, RelativeLayout layout) {
        return inflater.inflate(getLayoutId("sdk_pay_type_dialog"), layout);
    }

    @Override
    protected void onSubViewCreated(View root) {
        SDKLog.i("AlriTraPayTypeDialog");
        width = ResourceUtil.getDimens(getContext(),
                                       "sdk_pay_dialog_width_normal");
        height = ResourceUtil.getDimens(getContext(),
                                        "sdk_pay_dialog_height_normal");
        setSize(width, height);

        this.bindCloseBtn(this, "sdk_image_close", listener);

        payTypeList = (PayTypeGroup) this.findViewById("pay_type_list");

        payTypeList.setPayTypeItemClickListener(new PayTypeGroup.PayTypeItemClickListener() {

            public void onItemClick(PayType payType) {
                if (listener != null) {
                    // The chosen type is written into the same PayData object the caller gave, so
                    // the caller sees it too; with no listener the click changes nothing.
                    data.payType = payType;
                    listener.onButtonClick(AlriTraPayTypeDialog.this, data);
                }
            }
        });

        payTypeList.setOnFooterInvisibleListener(new PayTypeGroup.OnFooterInvisibleListener() {

            public void onInvisible() {
                resetSize();
            }
        });

        refreshViewState();

    }

    private void refreshViewState() {
        if (productInfo != null) {

            setGoodsName(productInfo.prodName);
            setGoodsPrice(productInfo.prodPrice);
            setPayTypes(productInfo.types);

        }

    }

    private void resetSize() {
        int paytype_num = productInfo != null ? productInfo.types.size() : 0;

        float paytypelist_height = paytype_num
                * ResourceUtil.getDimens(getContext(),
                                         "sdk_dialog_pay_type_list_item_height")
                + 2
                * ResourceUtil.getDimens(getContext(),
                                         "sdk_pay_type_dialog_group_margin");
        // When the list's rows plus two group margins are taller than the dialog, the height
        // switches to the full-height resource. For example, 4 types at 48 px each with 10 px
        // margins give 4 * 48 + 2 * 10 = 212, which exceeds a 200 px height.
        if (paytypelist_height > this.height) {
            final int newHeight = ResourceUtil.getDimens(getContext(),
                    "sdk_pay_type_dialog_height_all");
            setSize(this.width, newHeight);
            SDKLog.i("resize:[" + newHeight + "]");
        }
    }

    public void setData(PayEventData.PayData data) {
        this.data = data;
        this.productInfo = data.productInfo;
        refreshViewState();
    }

    private void setPayTypes(ArrayList<PayType> payTypes) {
        // Before onSubViewCreated has bound the group, the data is kept only in the fields and is
        // shown once refreshViewState runs there.
        if (payTypeList != null) {
            payTypeList.setData(payTypes);
        }
    }

    /**
     * Nudges the width by one pixel, alternating direction on each call, to force a re-layout.
     */
    public void refreshLayout() {
        // Starting from 1, the first call sets width - 1 and the second width + 1; the stored
        // width itself never changes.
        px = -px;
        SDKLog.i("DOT", String.valueOf(width + px));
        setSize(width + px, height);
    }

    public PayEventData.PayData getData() {
        return data;
    }

    public SDKDialog.More getListener() {
        return this.listener;
    }

    public void setListener(SDKDialog.More listener) {
        this.listener = listener;
    }

}
