// Stand-in for Google Play Billing's com.android.billingclient.api.Purchase (the billing library cannot be had
// here): what the store stand-in (BillingClient) hands back for a paid product.
package com.android.billingclient.api;

public class Purchase {

    private final String productId;
    private final String purchaseToken;

    /**
     * The library builds a Purchase from the purchase JSON and its signature instead.
     */
    public Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
