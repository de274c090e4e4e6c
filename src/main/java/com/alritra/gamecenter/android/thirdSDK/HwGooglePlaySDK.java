package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alritra.gamecenter.android.third.hwgoogleplay.OurSkuDetails;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play billing. As "hwGooglePlay" in ExtendSDKs it answers ACTION_GET_SKU_DETAILS_LIST with
 * the store's details of the products this app sells (string resource "google_play_product_ids",
 * a comma list); as paytype "googleplay" in PaySDKs it runs the purchase of an order.
 */
public class HwGooglePlaySDK implements SDK, SDKExtend, SDKPay {

    private static final String ACTION_GET_SKU_DETAILS_LIST = "ACTION_GET_SKU_DETAILS_LIST";

    private final BillingClient mBillingClient = new BillingClient();
    private Context mContext;

    @Override
    public void onApplicationCreate(Application application) {
        mContext = application;
        ExtendSDKs.get().regist("hwGooglePlay", this);
        PaySDKs.get().regist("googleplay", this);
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onAttachBaseContext(Context baseContext, Application application) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Other actions, and a thirdExtendInfo that is not JSON, are ignored without a callback.
     */
    @Override
    public void command(LoginEventData.Login data) {
        if (data == null || data.thirdExtendInfo == null) return;
        try {
            String action = new JSONObject(data.thirdExtendInfo).optString("action");
            if (ACTION_GET_SKU_DETAILS_LIST.equals(action)) {
                getSkuDetailsList(data.extend);
            }
        } catch (JSONException e) {
            SDKLog.e("HwGooglePlaySDK, command, error:" + e.getMessage());
        }
    }

    /**
     * Answers 0 with a JSON array of OurSkuDetails, one per product the store knows, in the order
     * of the resource; products the store does not know are left out.
     */
    private void getSkuDetailsList(final SDKCallBack.Extend callback) {
        List<String> productIds = new ArrayList<>();
        for (String id : ResourceUtil.getString(mContext, "google_play_product_ids").split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                productIds.add(id.trim());
            }
        }
        if (productIds.isEmpty()) {
            callback.callback(1, "no google play product ids");
            return;
        }
        mBillingClient.queryProductDetails(productIds, new BillingClient.ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(int responseCode, List<ProductDetails> productDetailsList) {
                if (responseCode != BillingClient.OK) {
                    callback.callback(responseCode, "query product details failed, responseCode:" + responseCode);
                    return;
                }
                List<OurSkuDetails> skuList = new ArrayList<>();
                for (ProductDetails details : productDetailsList) {
                    skuList.add(new OurSkuDetails().getSkuDetails(details, details.getProductId()));
                }
                callback.callback(0, new Gson().toJson(skuList));
            }
        });
    }

    /**
     * Buys payData.productInfo.prodId for the order in payData.orderInfo. Paid: 0 with
     * {orderId, productId, purchaseToken}; otherwise the store's code with {orderId, productId, code, msg}.
     */
    @Override
    public void pay(final PayEventData.PayData payData, final SDKCallBack.Pay callback) {
        final String prodId = payData.productInfo.prodId;
        mBillingClient.launchBillingFlow(prodId, new BillingClient.PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, Purchase purchase) {
                JSONObject result = new JSONObject();
                try {
                    result.put("orderId", payData.orderInfo.orderId);
                    result.put("productId", prodId);
                    if (responseCode == BillingClient.OK) {
                        result.put("purchaseToken", purchase.getPurchaseToken());
                    } else {
                        result.put("code", responseCode);
                        result.put("msg", responseCode == BillingClient.USER_CANCELED ? "unpaid" : "purchase failed");
                    }
                } catch (JSONException e) {
                    SDKLog.e("HwGooglePlaySDK, pay, error:" + e.getMessage());
                }
                SDKLog.d("HwGooglePlaySDK, pay, responseCode:" + responseCode + ", result:" + result);
                callback.callback(responseCode, result.toString());
            }
        });
    }
}
