/*
 * Data classes carrying a purchase through the pay flow. PayReq holds the game's request as
 * strings, and PayData groups it with the server's product and order and the chosen pay type.
 */
package com.alritra.gamesdk.event.data;

import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.ProductInfo;

import java.util.HashMap;

public class PayEventData {

    /**
     * What the game asks to buy.
     */
    public static class PayReq {
        public String prodId;
        public String prodName;
        /**
         * Count and price stay strings here; nothing in these classes parses them.
         */
        public String prodCount;
        public String prodPrice;
        public String appInfo;
        /**
         * Every entry is sent with the order.
         */
        public HashMap<String, String> extra;
    }

    /**
     * One purchase: the request, the server's product and order, and the chosen pay type.
     */
    public static class PayData {
        public PayReq payReq;
        public ProductInfo productInfo;
        public OrderInfo orderInfo;
        public PayType payType;
    }
}
