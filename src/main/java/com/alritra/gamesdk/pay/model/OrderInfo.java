/*
 * Plain holder of an order's id and charge total, both kept as text.
 */
package com.alritra.gamesdk.pay.model;

public class OrderInfo {
    public String orderId;
    public String chargeTotal;
}
