/*
 * Wraps Google Play Billing product data in a flat value object holding the store id, the caller's
 * own product id, price text, price in micros, currency code, title, description and type. Either
 * getSkuDetails overload copies these from the newer ProductDetails or the older SkuDetails type
 * into a fresh instance, so callers read the same getters whatever billing type supplied the data.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

public class OurSkuDetails {
    private String description;
    private String ourProductId;
    private String price;
    /**
     * Price in millionths of the currency unit, so 1,990,000 stands for 1.99.
     */
    private long price_amount_micros;
    private String price_currency_code;
    private String productId;
    private String title;
    private String type;

    public OurSkuDetails() {
    }

    /**
     * Builds and returns a new instance and leaves this one unchanged. It needs
     * getOneTimePurchaseOfferDetails() to be non-null, since the three price fields are read from
     * it.
     */
    public OurSkuDetails getSkuDetails(ProductDetails skuDetails, String sku) {
        OurSkuDetails ourSkuDetails = new OurSkuDetails();
        ourSkuDetails.ourProductId = sku;
        ourSkuDetails.productId = skuDetails.getProductId();
        ourSkuDetails.type = skuDetails.getProductType();
        ourSkuDetails.price = skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        ourSkuDetails.price_amount_micros = skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
        ourSkuDetails.price_currency_code = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
        ourSkuDetails.title = skuDetails.getTitle();
        ourSkuDetails.description = skuDetails.getDescription();

        return ourSkuDetails;
    }

    /**
     * Same copy from the older SkuDetails type, whose getSku() value becomes productId.
     */
    public OurSkuDetails getSkuDetails(SkuDetails se, String sku) {
        OurSkuDetails ourSkuDetails = new OurSkuDetails();
        ourSkuDetails.ourProductId = sku;
        ourSkuDetails.productId = se.getSku();
        ourSkuDetails.type = se.getType();
        ourSkuDetails.price = se.getPrice();
        ourSkuDetails.price_amount_micros = se.getPriceAmountMicros();
        ourSkuDetails.price_currency_code = se.getPriceCurrencyCode();
        ourSkuDetails.title = se.getTitle();
        ourSkuDetails.description = se.getDescription();

        return ourSkuDetails;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public String getDescription() {
        return description;
    }

    public String getOurProductId() {
        return ourProductId;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return price_amount_micros;
    }

    public String getPriceCurrencyCode() {
        return price_currency_code;
    }

    public String getSku() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * The only setter; the other fields keep the values a getSkuDetails overload gave them.
     */
    public void setOurProductId(String ourProductId) {
        this.ourProductId = ourProductId;
    }
}
