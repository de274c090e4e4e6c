/*
 * Builds a clickable login option from a layout found by name, holding an icon, a title and an
 * optional tag label. The constructor fills all three once, and the setters change them later.
 */
package com.alritra.gamecenter.android.third.hwLogin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritra.gamesdk.util.ResourceUtil;

public class LoginButton extends FrameLayout {

    private TextView titleView;
    private ImageView iconView;
    private TextView tagView;

    public LoginButton(Context context, String loginTitle, String logoIcon, boolean solidTag) {
        super(context);
        init(context, loginTitle, logoIcon, solidTag);
    }

    private void init(Context context, String loginTitle, String logoIcon, boolean solidTag) {
        // Inflating with attachToRoot set to true places the layout's views inside this
        // FrameLayout, which is why findViewById below finds them on this view.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ty_sdk_hwlogin_login_button"), this, true);
        this.iconView = (ImageView) findViewById(ResourceUtil.getId(context, "ty_sdk_hwlogin_login_button_icon"));
        this.titleView = (TextView) findViewById(ResourceUtil.getId(context, "ty_sdk_hwlogin_login_button_title"));
        this.tagView = (TextView) findViewById(ResourceUtil.getId(context, "ty_sdk_hwlogin_login_button_tag"));
        setClickable(true);
        this.titleView.setText(loginTitle);
        // logoIcon is a drawable resource name, not an id, and is looked up in the context's
        // package.
        this.iconView.setImageResource(ResourceUtil.getDrawableId(context, logoIcon));
        // solidTag only toggles visibility; the tag keeps the layout's own text until setTagLabel
        // gives it one.
        this.tagView.setVisibility(solidTag ? VISIBLE : GONE);
    }

    public void setIcon(Drawable drawable) {
        this.iconView.setImageDrawable(drawable);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setTagLabel(String labelText) {
        // A null or empty label hides the tag instead of showing an empty badge.
        if (null == labelText || TextUtils.isEmpty(labelText)) {
            this.tagView.setVisibility(GONE);
            return;
        }
        this.tagView.setText(labelText);
        this.tagView.setVisibility(VISIBLE);
    }
}
