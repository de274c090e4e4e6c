/*
 * Shows a notice that a product was exchanged, reusing the pay success layout. The constructor
 * stores the product name and icon URL. bindView sizes the window, binds the views, hides the
 * content line, passes the product name into the exchange tip and starts loading the icon. The
 * submit button always dismisses the dialog, and the listener is handed only to the close button.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.AsyncImageLoader;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

public class AlriTraPayExchangeDialog extends AlriTraDialog {
    private int width = 0;
    private int height = 0;

    private TextView content = null;
    private TextView tips = null;
    private TextView title = null;
    private TextView submit = null;
    private ImageView logo = null;

    private SDKDialog.Base listener = null;

    private String proName;
    private String icon;

    public AlriTraPayExchangeDialog(Context context, String proName, String icon, int theme) {
        super(context, theme);
        
        this.proName = proName;
        this.icon = icon;
    }

    
    private AlriTraPayExchangeDialog(Context context) {
        super(context);
    }

    private AlriTraPayExchangeDialog(Context context, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    
    protected View getContentView() {
        return getLayoutInflater().inflate(
                                getLayoutId("sdk_pay_success_dialog"), null);
    }

    
    protected void bindView() {
        SDKLog.i("AlriTraPayExchangeDialog");
        width = ResourceUtil.getDimens(getContext(),
                                       "sdk_pay_dialog_width_success");
        height = ResourceUtil.getDimens(getContext(),
                                        "sdk_pay_dialog_height_normal");
        setSize(width, height);
        
        // The listener is passed as it stands when bindView runs, so setListener must be called
        // before then for it to reach the close button.
        this.bindCloseBtn(this, "sdk_image_close", listener);
        
        logo = (ImageView)this.findViewById("goods_logo");
        content = (TextView)this.findViewById("content");
        tips = (TextView)this.findViewById("tips");
        title = (TextView)this.findViewById("title");
        submit = (TextView)this.findViewById("submit");
        setClickListener(submit);

        String title_text = "";
        String submit_text = "";
        String tips_text = "";

        submit_text = getString("sdk_submit");
        title_text = getString("sdk_pay_exchange_title");
        content.setVisibility(View.GONE);
        tips.setVisibility(View.VISIBLE);
        // proName is passed as the format argument to the exchange tip resource.
        tips_text = String.format(getString("sdk_pay_exchange_tip"), proName);


        title.setText(title_text);
        tips.setText(tips_text);
        submit.setText(submit_text);
        
        loadIcon(icon);
    }

    private void loadIcon(String url) {
        // An empty or null URL leaves the layout's logo as it is; otherwise the image loads
        // asynchronously into the logo view.
        if(!TextUtils.isEmpty(url)) {
            AsyncImageLoader.getInstance().load(logo, url); 
        }
    }
    
    public void onClick(View v) {
        super.onClick(v);
        // Submit never consults the listener; it only dismisses the dialog.
        if(v.getId() == getId("submit")) {
            this.dismiss();
        }
    }
    
    
    private String getString(String key) {
        return ResourceUtil.getString(getContext(), key);
    }
    public void setListener(SDKDialog.Base listener) {
        this.listener = listener;
    }
}
