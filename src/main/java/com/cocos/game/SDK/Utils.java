/*
 * Converts JSON object text into an Android Bundle of string extras.
 */
package com.cocos.game.SDK;

import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

public class Utils {

    /**
     * Every key of the JSON object becomes a string extra (numbers and nested values as their text); text that
     * is not a JSON object gives an empty Bundle.
     */
    public static Bundle jsonToBundle(String json) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // String.valueOf turns every value into text. For example, {"n":3,"o":{"a":1}}
                // gives n="3" and o="{"a":1}", and JSON null gives "null".
                bundle.putString(key, String.valueOf(jsonObject.get(key)));
            }
        } catch (Exception e) {
            Log.e("Utils", "jsonToBundle: " + e.getMessage());
        }
        return bundle;
    }
}
