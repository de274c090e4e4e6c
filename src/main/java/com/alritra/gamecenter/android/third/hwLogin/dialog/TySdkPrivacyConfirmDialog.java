/*
 * Privacy confirmation dialog built on the base dialog, with its title and button labels taken
 * from string resources. Its content is given through setContent before it is shown, and is
 * aligned to the start instead of the layout's default.
 */
package com.alritra.gamecenter.android.third.hwLogin.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.alritra.gamesdk.util.ResourceUtil;

public class TySdkPrivacyConfirmDialog extends TyYDBaseDialog {

    public TySdkPrivacyConfirmDialog(Context context, View.OnClickListener onSuccClickListener) {
        super(context, onSuccClickListener);
        setTitle(ResourceUtil.getString(context, "ty_sdk_hwlogin_privacy_dialog_title"));
        setNegativeText(ResourceUtil.getString(context, "ty_sdk_hwlogin_privacy_dialog_cancel"));
        setPositiveText(ResourceUtil.getString(context, "ty_sdk_hwlogin_privacy_dialog_confirm"));
    }

    @Override
    protected View getContentView() {
        View view = super.getContentView();
        // tvContent is bound inside super.getContentView, so its gravity can only be set after
        // that call.
        tvContent.setGravity(Gravity.START);
        return view;
    }
}
