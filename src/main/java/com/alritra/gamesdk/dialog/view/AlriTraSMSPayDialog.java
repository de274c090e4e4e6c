/*
 * Collects a phone number and an SMS code to pay for an order by text message. The constructor
 * takes the product and order from the pay data. onSubViewCreated sizes the dialog, findView wires
 * the views and watchers, and refreshView shows the name, the charge and whether another pay way
 * is offered. Text watchers keep phoneNumber and smsCode current, and the code button asks the
 * listener for a code only once the phone number passes validation. Submit hands control back to
 * the listener, which reads the inputs through getPhoneNumber and getSmsCode.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.view.CodeButton;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SDKValid;

public class AlriTraSMSPayDialog extends AlriTraPayDialog implements CodeButton.CodeListener {
    private OrderInfo orderInfo;
    private PayEventData.PayData payData;
    private ProductInfo productInfo;
    private EditText codeEdit;
    private EditText phone;
    /**
     * Trimmed copy of the phone field, updated after every edit and null until the user types.
     */
    private String phoneNumber;
    /**
     * Trimmed copy of the code field, kept current the same way as phoneNumber.
     */
    private String smsCode;

    private CodeButton codeButton;
    private TextView anotherWay;
    private int width;
    private int height;
    private TextView submit;
    private SDKDialog.SMS listener;

    /**
     * payData must not be null, because its productInfo and orderInfo are read here. Either of
     * those may be null, and refreshView then skips the rows that depend on it.
     */
    public AlriTraSMSPayDialog(Context context, PayEventData.PayData payData, int theme) {
        super(context, theme);
        this.payData = null;
        this.productInfo = null;
        this.orderInfo = null;
        this.listener = null;
        this.codeButton = null;
        this.width = 0;
        this.height = 0;
        this.codeEdit = null;
        this.anotherWay = null;
        this.phoneNumber = null;
        this.smsCode = null;
        this.submit = null;
        this.phone = null;
        this.payData = payData;
        this.productInfo = payData.productInfo;
        this.orderInfo = payData.orderInfo;
    }

    private AlriTraSMSPayDialog(Context context) {
        super(context);
        this.payData = null;
        this.productInfo = null;
        this.orderInfo = null;
        this.listener = null;
        this.codeButton = null;
        this.width = 0;
        this.height = 0;
        this.codeEdit = null;
        this.anotherWay = null;
        this.phoneNumber = null;
        this.smsCode = null;
        this.submit = null;
        this.phone = null;
    }

    private AlriTraSMSPayDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.payData = null;
        this.productInfo = null;
        this.orderInfo = null;
        this.listener = null;
        this.codeButton = null;
        this.width = 0;
        this.height = 0;
        this.codeEdit = null;
        this.anotherWay = null;
        this.phoneNumber = null;
        this.smsCode = null;
        this.submit = null;
        this.phone = null;
    }

    protected View onCreateSubView(LayoutInflater inflater, RelativeLayout layout) {
        return inflater.inflate(getLayoutId("sdk_sms_pay_dialog"), layout);
    }

    /**
     * Uses the card height and finds the views before refreshView, which needs anotherWay to
     * exist.
     */
    protected void onSubViewCreated(View subView) {
        SDKLog.i("AlriTraSMSPayDialog");
        this.width = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_width_normal");
        this.height = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_height_card");
        setSize(this.width, this.height);
        findView();
        refreshView();
    }

    private void findView() {
        // The close button gets the listener held at this point, so setListener has to come before
        // the view is built.
        bindCloseBtn(this, "sdk_image_close", this.listener);
        this.codeButton = (CodeButton) findViewById("get_sms_code");
        this.codeEdit = (EditText) findViewById("sms_code");
        this.anotherWay = (TextView) findViewById("another_way");
        this.submit = (TextView) findViewById("submit");
        this.phone = (EditText) findViewById("phone");
        this.codeEdit.clearFocus();
        this.phone.clearFocus();
        this.codeButton.setListener(this);
        // CodeButton consults this condition before asking for a code. Passing true makes a bad
        // number show a toast, so the user sees why no code was sent.
        this.codeButton.setConditioner(new CodeButton.Conditioner() {
            public boolean condition() {
                return AlriTraSMSPayDialog.this.validatePhone(true);
            }
        });
        this.phone.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Trimming stores "  12345 " as "12345", so spaces around the number never reach
            // validation or the listener.
            public void afterTextChanged(Editable s) {
                AlriTraSMSPayDialog.this.phoneNumber = s.toString().trim();
            }
        });
        this.codeEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                AlriTraSMSPayDialog.this.smsCode = s.toString().trim();
            }
        });
        setClickListener(this.submit);
        setClickListener(this.anotherWay);
    }

    /**
     * The format check is left to SDKValid.validatePho. Submit passes false because it shows its
     * own combined message, which avoids two toasts.
     */
    private boolean validatePhone(boolean toast) {
        boolean valid = SDKValid.validatePho(this.phoneNumber);
        if (!valid && toast) {
            SDKToast.Toast("请输入正确的手机号");
        }
        return valid;
    }

    private void refreshView() {
        if (this.productInfo != null) {
            setGoodsName(this.productInfo.prodName);
        }
        // The price shown is the order's chargeTotal, not the product price, and the other-way
        // link is adjusted only when an order exists.
        if (this.orderInfo != null) {
            setGoodsPrice(this.orderInfo.chargeTotal);
            if (!(this.productInfo == null || this.productInfo.types == null)) {
                // For example, three pay types show the link, one type hides it, and an empty list
                // leaves the layout's default visibility.
                if (this.payData.productInfo.types.size() > 1) {
                    this.anotherWay.setVisibility(View.VISIBLE);
                } else if (this.payData.productInfo.types.size() == 1) {
                    this.anotherWay.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * CodeButton calls this through the listener set in findView; the code type is passed on
     * unchanged, and nothing happens without a listener.
     */
    public void onGetCode(int type) {
        if (this.listener != null) {
            this.listener.onGetCode(this, type);
        }
    }

    /**
     * The listener receives code 0 for switching to another pay way and 1 for submit. Submit needs
     * a non-empty code and a valid phone; for example, code "1234" with an empty phone only shows
     * a toast, and the listener is not called.
     */
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == getId("another_way")) {
            if (this.listener != null) {
                this.listener.onButtonClick(this, 0);
            }
        } else if (view.getId() == getId("submit")) {
            if (TextUtils.isEmpty(this.smsCode)||!validatePhone(false)) {
                SDKToast.Toast("请输入手机号和验证码");
            } else if (this.listener != null) {
                this.listener.onButtonClick(this, 1);
            }
        }
    }

    /**
     * Fills the code field, and the watcher then copies the text into smsCode. A null or empty
     * code, or a call before findView has run, is ignored.
     */
    public void setCode(String code) {
        if (!TextUtils.isEmpty(code) && this.codeEdit != null) {
            this.codeEdit.setText(code);
        }
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getSmsCode() {
        return this.smsCode;
    }

    public void setListener(SDKDialog.SMS listener) {
        this.listener = listener;
    }

}
