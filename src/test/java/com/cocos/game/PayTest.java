/*
 * Exercises the pay flow from the script's side: charges through BridgeJS, the choice of pay type,
 * Google Play purchases against the test BillingClient, and the store list. Each test starts from
 * loggedIn and then checks three outputs: the single script answered to the engine, the
 * createOrder requests the local server got, and toasts. await settles the harness repeatedly
 * under a time limit. awaitScripts, orders and payResponse each drain what they read, so every
 * call sees only what happened since the previous one.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.pay.model.response.ProductInfoResult;
import com.alritra.gamesdk.pay.ui.INewPayUILogic;
import com.alritra.gamesdk.pay.ui.PayUIManager;
import com.alritra.stub.server.GameServer;
import com.android.billingclient.api.BillingClient;
import com.cocos.game.SDK.AloneHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final GameHarness game = new GameHarness();

    /** A started app with a guest logged in, no pay area, an unpaid store and nothing recorded yet. */
    private void loggedIn() {
        game.start();
        game.initSdk();
        BridgeJS.loginHwGuest();
        // Checking for code 0 ensures a user is logged in before any charge is made.
        assertTrue(awaitScripts().contains("and.SDK.onLoginResult({\"code\":0"));
        BridgeJS.setPayArea("");
        BillingClient.reset();
        // Drained last, so the login's requests never show up in orders().
        GameHarness.server().takeRequests();
    }

    /** Settles until done (at most 10 s): a cold first answer can outlast the harness's quiet spell. */
    private void await(BooleanSupplier done) {
        // The condition is tested before each settle, so a result already present costs no settle;
        // on timeout the method returns quietly and the caller's assertion fails.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            game.settle();
        }
    }

    /** The scripts since the last call, waiting for at least one. */
    private String awaitScripts() {
        StringBuilder js = new StringBuilder();
        // The supplier appends on every check, so scripts drained in earlier passes are kept;
        // waiting stops at the first non-empty batch.
        await(() -> js.append(GameHarness.scripts()).length() > 0);
        return js.toString();
    }

    /** The params of the orders the server got since the last call (other requests are dropped). */
    private static List<Map<String, String>> orders() {
        List<Map<String, String>> orders = new ArrayList<>();
        // takeRequests drains the log, so non-order requests read here are lost to later calls.
        for (GameServer.Request request : GameHarness.server().takeRequests()) {
            if (request.path.endsWith("open/v3/pay/createOrder")) {
                orders.add(request.params);
            }
        }
        return orders;
    }

    /** The one onPayResponse the script got: its message as JSON, with the code under "code!". */
    private JSONObject payResponse() throws Exception {
        String script = awaitScripts();
        // The regex demands exactly one onPayResponse call on a single line, because dot does not
        // match the newline that joins two scripts.
        assertTrue(script, script.matches("and\\.SDK\\.onPayResponse\\(-?\\d+,\\{.*\\}\\);"));
        JSONObject msg = new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
        // 22 is the length of the prefix and.SDK.onPayResponse(, so for
        // and.SDK.onPayResponse(-1,{...}); the slice up to the first comma is -1. Storing it under
        // code! keeps it apart from any code key inside the message.
        return msg.put("code!", Integer.parseInt(script.substring(22, script.indexOf(','))));
    }

    @Test
    public void severalPayTypesAreOfferedToTheScriptAndTheChosenOneIsOrdered() throws Exception {
        loggedIn();
        List<ProductInfoResult> charged = new ArrayList<>();
        // Captures the product result handed to onChargeBack, so its pay types can be checked
        // after the offer.
        PayUIManager.getInstance().setNewPayUILogic(new INewPayUILogic() {
            public void onChargeBack(ProductInfoResult result, PayEventData.PayReq payReq) {
                charged.add(result);
            }

            public Dialog creatPayWaitingDialog(Activity a, ProductInfo p, String t, String b, int v) {
                return null;
            }
        });
        BridgeJS.getPayReq("w_gem", "6", "Gems", "2", "gift", "{\"srv\":1}");
        String offer = awaitScripts();
        // Cleared once the offer has arrived, so it captures only this charge.
        PayUIManager.getInstance().setNewPayUILogic(null);
        assertTrue(offer, offer.startsWith("and.SDK.onSelectPayType({"));
        JSONObject types = new JSONObject(offer.substring(offer.indexOf('{'), offer.lastIndexOf('}') + 1));
        assertEquals("{\"1\":\"weixin\",\"2\":\"ali.cn.app\"}", types.toString());
        // Offering the types creates no order yet.
        assertTrue(orders().isEmpty());
        // ProductInfoResult reads the pay types from store_payment
        assertEquals("weixin", charged.get(0).productInfo.types.get(0).paytype);
        assertEquals("ali.cn.app", charged.get(0).productInfo.types.get(1).paytype);

        BridgeJS.setPayType("googleplay"); // not offered: nothing happens, the choice stays open
        game.settle();
        assertEquals("", GameHarness.scripts());
        BridgeJS.setPayType("weixin");
        JSONObject answer = payResponse(); // no pay SDK for weixin in this app
        Map<String, String> order = orders().get(0);
        // The order carries the charge's id, price, name, count and app info, plus the chosen
        // type; the gift argument is not among the fields checked.
        assertEquals("[w_gem, 6, Gems, 2, {\"srv\":1}, weixin]", List.of(order.get("prodId"), order.get("prodPrice"),
                order.get("prodName"), order.get("prodCount"), order.get("appInfo"), order.get("paytype")).toString());
        assertEquals(-1, answer.getInt("code!"));
        assertTrue(answer.getString("msg"), answer.getString("msg").contains("weixin"));
    }

    @Test
    public void aGooglePlayProductPaysAtOnceThroughTheStore() throws Exception {
        loggedIn();
        BridgeJS.getPayReq("gp_diamond_60", "0.99", "60 Diamonds", "1", "", "{}");
        // A gp_ product skips the choice and orders googleplay at once; the store has not been
        // paid, so the answer is non-zero but still names the product.
        JSONObject unpaid = payResponse();
        assertEquals("googleplay", orders().get(0).get("paytype"));
        assertNotEquals(0, unpaid.getInt("code!"));
        assertEquals("gp_diamond_60", unpaid.getString("productId"));

        // Once the store pays, the answer is code 0 with a purchase token and an order id
        // beginning with order.
        BillingClient.setUserPays(true);
        BridgeJS.getPayReq("gp_diamond_60", "0.99", "60 Diamonds", "1", "", "{}");
        JSONObject paid = payResponse();
        assertEquals(0, paid.getInt("code!"));
        assertFalse(paid.getString("purchaseToken").isEmpty());
        assertTrue(paid.getString("orderId").startsWith("order"));
    }

    @Test
    public void aPayAnswerClearsThePendingChoiceSoALaterSetPayTypeOnlyToasts() throws Exception {
        loggedIn();
        BridgeJS.getPayReq("w_gem", "1", "Gem", "1", "", "{}");
        awaitScripts();
        BridgeJS.setPayType("weixin");
        payResponse();
        // Drains the first order, so the check below sees only what the second setPayType caused.
        orders();

        int toasts = ShadowToast.shownToastCount();
        BridgeJS.setPayType("weixin");
        game.settle();
        // Exactly one new toast, with the text checked next, and neither a script nor an order.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("支付失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("", GameHarness.scripts());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void thePayAreaGoesWithTheOrder() throws Exception {
        loggedIn();
        BridgeJS.setPayArea("JP");
        BridgeJS.getPayReq("gp_diamond_300", "4.99", "300 Diamonds", "1", "", "{}");
        payResponse();
        // Reset before the assertion, so JP is cleared even if the assertion fails.
        BridgeJS.setPayArea("");
        assertEquals("JP", orders().get(0).get("orderRegion"));
    }

    @Test
    public void aChargeTheServerRefusesOnlyToasts() throws Exception {
        loggedIn();
        BridgeJS.getPayReq("bad_item", "1", "Bad", "1", "", "{}");
        // No script is expected, so the test waits on the toast count instead of on awaitScripts.
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("获取支付方式失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("", GameHarness.scripts());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void theStoreListReachesTheScriptAndAFailedQueryKeepsTheOldList() throws Exception {
        loggedIn();
        BridgeJS.getSKUDataList();
        String script = awaitScripts();
        assertTrue(script, script.startsWith("and.SDK.onGetSKUDataList(["));
        JSONArray list = new JSONArray(script.substring(script.indexOf('['), script.lastIndexOf(']') + 1));
        // The store lists two products in this order; queryProductDetails then answers from those
        // details, and null for an id not in the list.
        assertEquals(2, list.length());
        assertEquals("gp_diamond_60", list.getJSONObject(0).getString("ourProductId"));
        assertEquals("300 Diamonds", list.getJSONObject(1).getString("title"));
        assertEquals("$0.99", AloneHelper.queryProductDetails("gp_diamond_60").getString("price"));
        assertNull(AloneHelper.queryProductDetails("gp_diamond_120"));

        // When the query fails, getSKUDataList sends no script and the earlier details stay
        // available.
        BillingClient.setQueryResponse(BillingClient.SERVICE_UNAVAILABLE);
        BridgeJS.getSKUDataList();
        game.settle();
        assertEquals("", GameHarness.scripts());
        assertNotNull(AloneHelper.queryProductDetails("gp_diamond_60"));
    }
}
