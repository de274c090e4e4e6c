/*
 * Abstract pay dialog that supplies the base class's content view. It inflates a frame layout,
 * lets the subclass build its body for the frame's container, and later finds the goods name and
 * price views and hands the body back to the subclass. Subclasses therefore implement only the two
 * sub-view hooks, not getContentView or bindView.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pay dialog frame: a goods name and price row over a container that the subclass inflates its
 * body (with its own title and close button) into.
 */
public abstract class AlriTraPayDialog extends AlriTraDialog {

    private View subView;
    private TextView goodsName;
    private TextView goodsPrice;

    public AlriTraPayDialog(Context context, int theme) {
        super(context, theme);
    }

    public AlriTraPayDialog(Context context) {
        super(context);
    }

    public AlriTraPayDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected View getContentView() {
        // Inflated without a parent, so layout params declared on the frame's root are not
        // applied.
        View frame = getLayoutInflater().inflate(getLayoutId("sdk_x_pay_frame"), null);
        RelativeLayout container = (RelativeLayout) frame.findViewById(getId("sdk_x_pay_container"));
        // The body is kept until bindView, because name lookups on the dialog only work after
        // setContentView.
        subView = onCreateSubView(getLayoutInflater(), container);
        return frame;
    }

    @Override
    protected void bindView() {
        goodsName = (TextView) findViewById("goods_name");
        goodsPrice = (TextView) findViewById("goods_price");
        // Called after the goods views are found, so the subclass may already call setGoodsName or
        // setGoodsPrice here.
        onSubViewCreated(subView);
    }

    protected abstract View onCreateSubView(LayoutInflater inflater, RelativeLayout layout);

    protected abstract void onSubViewCreated(View subView);

    /**
     * Ignored before the frame exists.
     */
    public void setGoodsName(String name) {
        if (goodsName != null) {
            goodsName.setText(name);
        }
    }

    public void setGoodsPrice(String price) {
        if (goodsPrice != null) {
            goodsPrice.setText(price);
        }
    }
}
