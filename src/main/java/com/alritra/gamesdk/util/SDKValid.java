/*
 * Input checks; here only a phone number pattern.
 */
package com.alritra.gamesdk.util;

public class SDKValid {

    /**
     * A phone number: 7 to 15 digits, optionally after a leading "+".
     */
    public static boolean validatePho(String phone) {
        // matches needs the whole string to fit: "+8612345678" passes, while "123-4567" fails.
        return phone != null && phone.matches("\\+?\\d{7,15}");
    }
}
