/*
 * Shows a web page inside a dialog, loaded from a URL given to the public constructor. bindView
 * sizes the dialog from dimension resources, wires the close button, and sets up the WebView for
 * script, zoom, DOM storage and uncached loading before it loads the URL. The close button
 * receives the listener held when bindView runs, so setListener has to be called before that
 * point.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.ResourceUtil;

public class AlriTraProtocolDialog extends AlriTraDialog {
    private WebView content;
    private SDKDialog.Base listener;
    private String url;
    private int width;
    private int height;


    public AlriTraProtocolDialog(Context context, String url, int theme){
        super(context, theme);
        this.width = 0;
        this.height = 0;
        this.content = null;
        this.listener = null;
        this.url = null;
        this.url = url;
    }

    private AlriTraProtocolDialog(Context context) {
        super(context);
        this.width = 0;
        this.height = 0;
        this.content = null;
        this.listener = null;
        this.url = null;
    }

    private AlriTraProtocolDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.width = 0;
        this.height = 0;
        this.content = null;
        this.listener = null;
        this.url = null;
    }

    protected View getContentView() {
        return getLayoutInflater().inflate(getLayoutId("sdk_dialog_protocol"), null);
    }

    /**
     * Requires the layout from getContentView, since the WebView is looked up by the id content.
     */
    protected void bindView() {
        this.width = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_width_normal");
        this.height = ResourceUtil.getDimens(getContext(), "sdk_login_edit_width");
        setSize(this.width, this.height);
        bindCloseBtn(this, "sdk_image_close", this.listener);
        this.content = (WebView) findViewById("content");
        // Keeps link navigation inside this WebView instead of passing the link to another app.
        this.content.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        this.content.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = this.content.getSettings();
        webSettings.setUserAgentString(webSettings.getUserAgentString());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // The page is loaded from the network rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // Loading comes last so that every setting above applies to the first page.
        this.content.loadUrl(this.url);
    }

    private String getString(String id) {
        return ResourceUtil.getString(getContext(), id);
    }

    public void setListener(SDKDialog.Base listener) {
        this.listener = listener;
    }
}
