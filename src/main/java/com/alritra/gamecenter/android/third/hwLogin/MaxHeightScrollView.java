/*
 * A ScrollView that can cap its measured height, with the cap read from a maxHeight attribute
 * found by name in the app package or set later in code.
 */
package com.alritra.gamecenter.android.third.hwLogin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MaxHeightScrollView extends ScrollView {

    /**
     * In pixels; zero or less means no cap. The single-argument constructor reads no attributes,
     * so there it stays 0 until setMaxHeight is called.
     */
    private int maxHeight = 0;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The attribute id is found at runtime by name, so index 0 below refers to this one-entry
        // array.
        int[] attrsArray = new int[]{getIdentifier(context, "maxHeight", "attr")};
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
        maxHeight = ta.getDimensionPixelSize(0, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // AT_MOST lets shorter content keep its own height: with maxHeight 600, 400px of
            // content measures 400 while 1000px measures 600 and scrolls. The parent's height spec
            // is ignored in this branch.
            int hSpecSize = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, hSpecSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // requestLayout makes the new cap take effect on the next measure pass.
        requestLayout();
    }

    private int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
