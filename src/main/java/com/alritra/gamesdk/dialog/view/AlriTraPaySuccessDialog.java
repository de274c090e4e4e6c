/*
 * Shows a payment result dialog in one of three modes chosen by setType. The content text, tip
 * text and type are plain fields read when bindView runs, so the setters must be called before
 * then. bindView sizes the window, binds the views and lets the type decide the title, the
 * visibility of each line and the texts. Pressing submit only notifies the listener, which is also
 * passed to the close button.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

public class AlriTraPaySuccessDialog extends AlriTraDialog{
	public final static int TYPE_NORMAL = 0;
	public final static int TYPE_EXTRA = 1;
	public final static int TYPE_EXCHANGE = 2;
	
	private int width = 0;
	private int height = 0;
	private String contentText = null;
	private String tipText = null;
	/**
	 * Defaults to TYPE_NORMAL; a value matching none of the three constants leaves all texts as
	 * the layout defines them.
	 */
	private int type = TYPE_NORMAL;
	
	private TextView content = null;
	private TextView tips = null;
	private TextView title = null;
	private TextView submit = null;
	
	private ImageView logo = null;
	
	private SDKDialog.One listener = null;
	
	
	public AlriTraPaySuccessDialog(Context context, int theme) {
		super(context, theme);
	}

	private AlriTraPaySuccessDialog(Context context) {
		this(context, 0);
	}

	private AlriTraPaySuccessDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected View getContentView() {
		return getLayoutInflater().inflate(
				getLayoutId("sdk_pay_success_dialog"), null);
	}

	@Override
	protected void bindView() {
		SDKLog.i("AlriTraPaySuccessDialog");
		width = ResourceUtil.getDimens(getContext(),
				"sdk_pay_dialog_width_success");
		height = ResourceUtil.getDimens(getContext(),
				"sdk_pay_dialog_height_normal");
		setSize(width, height);
		
		// The close button receives the listener held at this moment, so setListener must come
		// before bindView for it to take effect.
		this.bindCloseBtn(this, "sdk_image_close", listener);
		
		logo = (ImageView)this.findViewById("goods_logo");
		content = (TextView)this.findViewById("content");
		tips = (TextView)this.findViewById("tips");
		title = (TextView)this.findViewById("title");
		submit = (TextView)this.findViewById("submit");
		setClickListener(submit);

		String title_text = "";
		String content_text = "";
		String submit_text = "";
		String tips_text = "";
		
		switch(type) {
		// The normal mode shows only the title and the button; content and tips are hidden.
		case TYPE_NORMAL:
			title_text = getString("sdk_pay_success_title");
			submit_text = getString("sdk_submit");
			
			title.setText(title_text);
			submit.setText(submit_text);
			content.setVisibility(View.GONE);
			tips.setVisibility(View.GONE);
			break;
			
		case TYPE_EXTRA:
			// Only null falls back to the resource; an empty string set through setContent shows
			// an empty line.
			content_text = contentText != null ? contentText : getString("sdk_pay_extra_content");
			submit_text = ResourceUtil.getString(getContext(), "sdk_pay_extra_exchange");
			
			title.setText(getString("sdk_pay_exchange_title"));
			content.setVisibility(View.VISIBLE);
			content.setText(content_text);
			tips.setVisibility(View.VISIBLE);
			tips.setText(tipText != null ? tipText : getString("sdk_pay_extra_tip"));
			submit.setText(submit_text);
			break;
			
		// The exchange type sets no title, so the layout's title text remains. Its content line is
		// hidden; the content text names what was exchanged in the tip, as the exchange dialog's
		// product name does.
		case TYPE_EXCHANGE:
			submit_text = getString("sdk_submit");
			// A tip given through setTips replaces the formatted one entirely, so contentText is
			// then not shown at all.
			tips_text = tipText != null ? tipText : String.format(getString("sdk_pay_exchange_tip"), contentText);
			
			content.setVisibility(View.GONE);
			tips.setVisibility(View.VISIBLE);
			tips.setText(tips_text);
			
			submit.setText(submit_text);
			break;
		}
	}

	
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == getId("submit")) {
			// Without a listener, the submit button does nothing and the dialog stays open.
			if(this.listener != null) {
				this.listener.onButtonClick(this);
			}
		}
			
	}

	private String getString(String key) {
		return ResourceUtil.getString(getContext(), key);
	}
	
	public void setContent(String content) {
		this.contentText = content;
	}
	public void setListener(SDKDialog.One listener) {
		this.listener = listener;
	}

	public void setTips(String tips) {
		this.tipText = tips;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
