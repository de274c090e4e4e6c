/*
 * Builds pay-type rows in code rather than from a layout, rebuilding every child on each refresh
 * from the current list and the expanded flag. setData swaps in a list and folds it. A row click
 * reports that row's PayType to the item listener, and the footer click expands the list in place.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Vertical list of pay types. With more than FOLDED_COUNT types only the first ones show, plus a
 * footer row; tapping the footer shows them all, hides the footer and tells the listener.
 */
public class PayTypeGroup extends LinearLayout {

    public interface PayTypeItemClickListener {
        void onItemClick(PayType payType);
    }

    public interface OnFooterInvisibleListener {
        void onInvisible();
    }

    private static final int FOLDED_COUNT = 3;

    /**
     * Never null, because setData swaps in an empty list for null. The caller's list itself is
     * kept, so changes made to it later show on the next refresh.
     */
    private ArrayList<PayType> payTypes = new ArrayList<>();
    /**
     * False until the footer is tapped, and reset by setData.
     */
    private boolean expanded;
    private PayTypeItemClickListener itemClickListener;
    private OnFooterInvisibleListener footerInvisibleListener;

    public PayTypeGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PayTypeGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the list (null means none) and folds it again.
     */
    public void setData(ArrayList<PayType> payTypes) {
        this.payTypes = payTypes == null ? new ArrayList<PayType>() : payTypes;
        this.expanded = false;
        refresh();
    }

    public void setPayTypeItemClickListener(PayTypeItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnFooterInvisibleListener(OnFooterInvisibleListener listener) {
        this.footerInvisibleListener = listener;
    }

    private void refresh() {
        removeAllViews();
        // With 5 types folded, 3 rows show plus the footer; with exactly 3, all 3 show with no
        // footer; once expanded, all 5 show.
        int shown = expanded ? payTypes.size() : Math.min(payTypes.size(), FOLDED_COUNT);
        for (int i = 0; i < shown; i++) {
            // Captured per row, so each listener reports its own item.
            final PayType payType = payTypes.get(i);
            // The row text is the type's paytype field.
            TextView item = createRow(payType.paytype);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setData still applies.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(payType);
                    }
                }
            });
            addView(item);
        }
        if (shown < payTypes.size()) {
            TextView footer = createRow(ResourceUtil.getString(getContext(), "sdk_x_pay_type_more"));
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the rebuild, so shown equals the list size and no
                    // footer is added; the listener is told only after the rebuild.
                    expanded = true;
                    refresh();
                    if (footerInvisibleListener != null) {
                        footerInvisibleListener.onInvisible();
                    }
                }
            });
            addView(footer);
        }
    }

    private TextView createRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        // Width fills the group; height comes from a dimension resource looked up by name.
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                ResourceUtil.getDimens(getContext(), "sdk_dialog_pay_type_list_item_height")));
        return row;
    }
}
