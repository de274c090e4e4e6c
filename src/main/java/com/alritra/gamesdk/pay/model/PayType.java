/*
 * Holds one pay type string; toString prints it as PayType{paytype=...}.
 */
package com.alritra.gamesdk.pay.model;

public class PayType {
    public String paytype;

    @Override
    public String toString() {
        return "PayType{paytype=" + paytype + "}";
    }
}
