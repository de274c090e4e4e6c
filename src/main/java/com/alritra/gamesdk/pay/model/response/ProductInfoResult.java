/*
 * Reads a product answer's result object into a ProductInfo: the plain fields through optString,
 * and one PayType for each object in store_payment.
 */
package com.alritra.gamesdk.pay.model.response;

import com.alritra.gamesdk.model.response.ResultBase;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.ProductInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getProductInfo answer: the product and its pay types (the "store_payment" array).
 */
public class ProductInfoResult extends ResultBase<ProductInfoResult> {
    public ProductInfo productInfo;

    @Override
    protected void parseResult(JSONObject result) {
        ProductInfo info = new ProductInfo();
        info.prodId = result.optString("prodId");
        info.prodName = result.optString("prodName");
        info.prodPrice = result.optString("prodPrice");
        // types is always a fresh list, empty when store_payment is missing, so callers can
        // iterate it without a null check.
        info.types = new ArrayList<>();
        JSONArray payments = result.optJSONArray("store_payment");
        if (payments != null) {
            for (int i = 0; i < payments.length(); i++) {
                // Entries that are not JSON objects are skipped; for example, [{"paytype":"a"}, 5]
                // yields one PayType.
                JSONObject item = payments.optJSONObject(i);
                if (item != null) {
                    PayType type = new PayType();
                    type.paytype = item.optString("paytype");
                    info.types.add(type);
                }
            }
        }
        productInfo = info;
    }
}
