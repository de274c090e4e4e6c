/*
 * Plain product holder; the price stays text, and types holds the product's PayType entries.
 */
package com.alritra.gamesdk.pay.model;

import java.util.ArrayList;

public class ProductInfo {
    public String prodId;
    public String prodName;
    public String prodPrice;
    public ArrayList<PayType> types;
}
