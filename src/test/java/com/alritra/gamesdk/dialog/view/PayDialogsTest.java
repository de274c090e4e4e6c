/*
 * Shows each pay dialog on a fresh activity and checks its product texts, its fallback texts,
 * which optional views stay hidden, and which clicks close the dialog versus reaching the
 * listener. payData builds a product Gems priced 6 with the given pay type names. texts reads
 * views by id name through AlriTraDialog.findViewById, writing - for hidden ones, and heard logs
 * listener events in order.
 */
package com.alritra.gamesdk.dialog.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayDialogsTest {
    private Activity act;
    private int theme;
    private final List<String> heard = new ArrayList<>();

    /**
     * Creates a new host activity for each test and looks up the dialog style by name.
     */
    @Before
    public void host() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        theme = ResourceUtil.getStyleId(act, "sdk_dialog_style");
    }

    /**
     * Builds Gems at price 6 with one PayType per name, in the given order, and no order info.
     */
    private static PayEventData.PayData payData(String... types) {
        PayEventData.PayData data = new PayEventData.PayData();
        data.productInfo = new ProductInfo();
        data.productInfo.prodName = "Gems";
        data.productInfo.prodPrice = "6";
        data.productInfo.types = new ArrayList<>();
        for (String type : types) {
            PayType payType = new PayType();
            payType.paytype = type;
            data.productInfo.types.add(payType);
        }
        return data;
    }

    /** The texts of those views, "-" for one that is not visible. */
    private static String texts(AlriTraDialog dialog, String... ids) {
        List<String> texts = new ArrayList<>();
        for (String id : ids) {
            TextView view = (TextView) dialog.findViewById(id);
            texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-");
        }
        return String.join("|", texts);
    }

    /**
     * Reads each row label of the list in child order.
     */
    private static String rows(PayTypeGroup group) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            rows.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return rows.toString();
    }

    @Test
    public void payTypeDialogListsTheTypesAndHandsTheTappedOneOn() {
        PayEventData.PayData data = payData("weixin", "ali.cn.app", "googleplay", "card", "sms");
        AlriTraPayTypeDialog dialog = new AlriTraPayTypeDialog(act, data, theme);
        dialog.setListener((d, chosen) -> heard.add(chosen.payType.paytype));
        dialog.show();
        assertEquals("Gems|6", texts(dialog, "goods_name", "goods_price"));
        PayTypeGroup group = (PayTypeGroup) dialog.findViewById("pay_type_list");
        // With five types, the first three show, and a fourth row folds the other two away.
        assertEquals("[weixin, ali.cn.app, googleplay, More payment methods]", rows(group));

        group.getChildAt(3).performClick(); // unfolds; five rows need more than the normal height
        assertEquals("[weixin, ali.cn.app, googleplay, card, sms]", rows(group));
        // Once unfolded, the window takes the full-height dimension.
        assertEquals(ResourceUtil.getDimens(act, "sdk_pay_type_dialog_height_all"), dialog.getWindow().getAttributes().height);
        group.getChildAt(4).performClick();
        // The fifth row hands sms to the listener, and picking a type leaves the dialog open.
        assertEquals("[sms]", heard.toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void waitingDialogFallsBackToItsOwnTipAndItsCloseButtonTellsTheListener() {
        // The empty tip falls back to the dialog's own text, while the title shows as given.
        AlriTraPayWaitingDialog dialog = new AlriTraPayWaitingDialog(act, payData().productInfo, "Paying", "", theme);
        dialog.setListener(new SDKDialog.Base() {
            public void onClose(Dialog d) {
                heard.add("closed");
            }
        });
        dialog.show();
        assertEquals("Gems|6|Paying|Please wait while the payment is confirmed.",
                texts(dialog, "goods_name", "goods_price", "title", "tip"));
        dialog.findViewById("sdk_image_close").performClick();
        // The close icon shuts the dialog and tells onClose.
        assertFalse(dialog.isShowing());
        assertEquals("[closed]", heard.toString());
    }

    @Test
    public void successDialogShowsTheTextsOfEachTypeAndReportsItsButton() {
        List<String> faces = new ArrayList<>();
        // One fresh dialog is made per type, each with the same submit listener.
        for (int type : new int[]{AlriTraPaySuccessDialog.TYPE_NORMAL, AlriTraPaySuccessDialog.TYPE_EXTRA,
                AlriTraPaySuccessDialog.TYPE_EXCHANGE}) {
            AlriTraPaySuccessDialog dialog = new AlriTraPaySuccessDialog(act, theme);
            dialog.setType(type);
            // Only the exchange type is given content, and that content appears inside the tips
            // text.
            if (type == AlriTraPaySuccessDialog.TYPE_EXCHANGE) dialog.setContent("Gold");
            dialog.setListener(d -> heard.add("submit"));
            dialog.show();
            faces.add(texts(dialog, "title", "content", "tips", "submit"));
            dialog.findViewById("submit").performClick();
            assertTrue(dialog.isShowing()); // the listener decides
        }
        // Normal shows only its title. Extra adds content and tips and relabels the button
        // Exchange. Exchange leaves the title empty, hides the content and names the product in
        // the tips.
        assertEquals("[Payment successful|-|-|OK, Exchange successful|You received an extra reward."
                + "|The reward can be exchanged in the game.|Exchange, |-|Gold has been exchanged.|OK]", faces.toString());
        // Submit reached the listener once for each type.
        assertEquals("[submit, submit, submit]", heard.toString());
    }

    @Test
    public void exchangeDialogNamesTheProductAndItsButtonCloses() {
        // With the null argument, the texts match the success dialog's exchange type, and submit
        // closes the dialog.
        AlriTraPayExchangeDialog dialog = new AlriTraPayExchangeDialog(act, "Gold", null, theme);
        dialog.show();
        assertEquals("Exchange successful|-|Gold has been exchanged.|OK", texts(dialog, "title", "content", "tips", "submit"));
        dialog.findViewById("submit").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedDialogButtonDependsOnTheNumberOfPayTypes() {
        // With one pay type, the null title falls back to Payment failed, the tip shows as given,
        // and the OK button closes the dialog.
        AlriTraPayFailedDialog one = new AlriTraPayFailedDialog(act, payData("googleplay"), null, "Declined", true, theme);
        one.show();
        assertEquals("Gems|6|Payment failed|Declined|OK", texts(one, "goods_name", "goods_price", "title", "failed_tip", "submit"));
        one.findViewById("submit").performClick();
        assertFalse(one.isShowing());

        // With two types, the button offers another way, goes to the listener and leaves the
        // dialog open; the null tip shows empty.
        AlriTraPayFailedDialog two = new AlriTraPayFailedDialog(act, payData("weixin", "ali.cn.app"), "Oops", null, true, theme);
        two.setListener(d -> heard.add("another way"));
        two.show();
        assertEquals("Oops||Pay another way", texts(two, "title", "failed_tip", "submit"));
        two.findViewById("submit").performClick();
        assertTrue(two.isShowing());
        assertEquals("[another way]", heard.toString());

        // With false, the button stays hidden even though two types exist.
        AlriTraPayFailedDialog none = new AlriTraPayFailedDialog(act, payData("weixin", "ali.cn.app"), null, null, false, theme);
        none.show();
        assertEquals("-", texts(none, "submit"));
    }

    @Test
    public void smsDialogChecksPhoneAndCodeAndReportsItsButtons() {
        PayEventData.PayData data = payData("weixin", "sms");
        data.orderInfo = new OrderInfo();
        // The shown price is the order's charge total, 12, not the product price of 6.
        data.orderInfo.chargeTotal = "12";
        AlriTraSMSPayDialog dialog = new AlriTraSMSPayDialog(act, data, theme);
        dialog.setListener(new SDKDialog.SMS() {
            public void onButtonClick(Dialog d, int index) {
                heard.add("button " + index);
            }

            public void onGetCode(Dialog d, int type) {
                heard.add("code " + type);
            }
        });
        dialog.show();
        assertEquals("Gems|12|Pay another way", texts(dialog, "goods_name", "goods_price", "another_way"));
        TextView getCode = (TextView) dialog.findViewById("get_sms_code");
        // Without a phone number, only a toast appears and no code is requested.
        getCode.performClick(); // no phone yet
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById("phone")).setText(" 13800138000 ");
        getCode.performClick();
        // A valid number reports onGetCode with type 0, then the button counts down from 60s and
        // is disabled.
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());

        dialog.findViewById("submit").performClick(); // no code yet
        // Submit without a code shows a different toast and reports nothing to the listener.
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        dialog.setCode("4321");
        // With a code set, submit reports 1 and another way reports 0.
        dialog.findViewById("submit").performClick();
        dialog.findViewById("another_way").performClick();
        assertEquals("[code 0, button 1, button 0]", heard.toString());
        assertEquals("13800138000", dialog.getPhoneNumber());
    }
}
