/*
 * Translates server result codes to SDK codes through two switch tables, one for each request
 * kind. It also formats failure messages as JSON text.
 */
package com.alritra.gamesdk.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps server codes to the SDK's codes (-1 when there is no mapping) and builds the JSON object
 * text every failure message is made of.
 */
public class ErrorCodeHandler {
    /** Server: token unknown or expired. */
    public static final int SERVER_TOKEN_INVALID = 1001;
    /** Server: a parameter is missing or wrong. */
    public static final int SERVER_ILLEGAL_PARAM = 1002;

    /** SDK: the login is no longer valid, log in again. */
    public static final int SDK_LOGIN_INVALID = 900102;
    /** SDK: a parameter is missing or wrong (same code the order-limit check gives locally). */
    public static final int SDK_ILLEGAL_PARAM = 1001;

    /**
     * Only 1001 maps, to 900102. Code 1002 gives -1 here, unlike in convertJPSetInfo.
     */
    public static int convertJPGetInfo(int serverCode) {
        switch (serverCode) {
            case SERVER_TOKEN_INVALID:
                return SDK_LOGIN_INVALID;
            default:
                return -1;
        }
    }

    public static int convertJPSetInfo(int serverCode) {
        switch (serverCode) {
            case SERVER_TOKEN_INVALID:
                return SDK_LOGIN_INVALID;
            case SERVER_ILLEGAL_PARAM:
                // 1002 becomes 1001, which equals SERVER_TOKEN_INVALID, so a converted code must
                // not be converted again or it turns into 900102.
                return SDK_ILLEGAL_PARAM;
            default:
                return -1;
        }
    }

    /**
     * {"code":code,"msg":msg} as text.
     */
    public static String errorJson(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            // A null msg becomes "", so the key is always present. For example, errorJson(900102,
            // null) gives {"code":900102,"msg":""}.
            json.put("msg", msg == null ? "" : msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
