// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (the billing library and the Play
// store cannot be had here). The store's catalogue holds this app's products (PRODUCTS) and what a test adds with
// addProduct; a purchase answers unpaid (USER_CANCELED) unless a test calls setUserPays(true); product queries
// answer OK unless a test calls setQueryResponse. Answers come at once, on the calling thread.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    /**
     * These codes sit directly on BillingClient in this stub. The library keeps them in
     * BillingClient.BillingResponseCode, where OK, USER_CANCELED and SERVICE_UNAVAILABLE have the
     * same values 0, 1 and 2.
     */
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_UNAVAILABLE = 2;

    public static final String INAPP = "inapp";

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(int responseCode, List<ProductDetails> productDetailsList);
    }

    public interface PurchasesUpdatedListener {
        /**
         * purchase is null unless responseCode is OK.
         */
        void onPurchasesUpdated(int responseCode, Purchase purchase);
    }

    /**
     * The products set up in the store for this app: id, title, description, formatted price,
     * price in micros, currency.
     */
    private static final String[][] PRODUCTS = {
            {"gp_diamond_60", "60 Diamonds", "A pouch of 60 diamonds", "$0.99", "990000", "USD"},
            {"gp_diamond_300", "300 Diamonds", "A chest of 300 diamonds", "$4.99", "4990000", "USD"},
    };

    private static final LinkedHashMap<String, ProductDetails> sCatalogue = new LinkedHashMap<>();
    private static boolean sUserPays = false;
    private static int sQueryResponse = OK;

    static {
        reset();
    }

    /**
     * Test hook: puts a one-time product into the store's catalogue (replacing one of the same id).
     */
    public static synchronized void addProduct(String productId, String title, String description,
                                               String formattedPrice, long priceAmountMicros, String currencyCode) {
        sCatalogue.put(productId, new ProductDetails(productId, INAPP, title, title, description,
                new ProductDetails.OneTimePurchaseOfferDetails(formattedPrice, priceAmountMicros, currencyCode), null));
    }

    /**
     * Test hook: whether the user pays in the purchase screens launched from now on.
     */
    public static synchronized void setUserPays(boolean pays) {
        sUserPays = pays;
    }

    /**
     * Test hook: the response code of the product queries from now on (OK: the catalogue answers;
     * any other code: that code with no details, as when the store cannot be reached).
     */
    public static synchronized void setQueryResponse(int responseCode) {
        sQueryResponse = responseCode;
    }

    /**
     * Test hook: goes back to the app's catalogue, to unpaid and to queries that answer OK.
     */
    public static synchronized void reset() {
        sCatalogue.clear();
        for (String[] product : PRODUCTS) {
            addProduct(product[0], product[1], product[2], product[3], Long.parseLong(product[4]), product[5]);
        }
        sUserPays = false;
        sQueryResponse = OK;
    }

    /**
     * Answers OK with the details of the ids the catalogue holds, in the order asked; unknown ids
     * are left out. After setQueryResponse(code) with code not OK: that code and no details.
     */
    public void queryProductDetails(List<String> productIds, ProductDetailsResponseListener listener) {
        // Works without a connection, unlike the library, where startConnection must succeed
        // first. The library's queryProductDetailsAsync also takes QueryProductDetailsParams and
        // reports a BillingResult.
        List<ProductDetails> found = new ArrayList<>();
        int responseCode;
        synchronized (BillingClient.class) {
            responseCode = sQueryResponse;
            for (String id : productIds) {
                if (sCatalogue.containsKey(id)) {
                    found.add(sCatalogue.get(id));
                }
            }
        }
        if (responseCode != OK) {
            found.clear();
        }
        listener.onProductDetailsResponse(responseCode, found);
    }

    /**
     * The purchase screen for one product: OK with a new purchase token when the user pays,
     * else USER_CANCELED.
     */
    public void launchBillingFlow(String productId, PurchasesUpdatedListener listener) {
        // The library's launchBillingFlow takes an Activity and BillingFlowParams and returns a
        // BillingResult. Purchases then go as a list to the listener set when the client is built.
        boolean pays;
        synchronized (BillingClient.class) {
            pays = sUserPays;
        }
        if (pays) {
            listener.onPurchasesUpdated(OK, new Purchase(productId, UUID.randomUUID().toString()));
        } else {
            listener.onPurchasesUpdated(USER_CANCELED, null);
        }
    }
}
