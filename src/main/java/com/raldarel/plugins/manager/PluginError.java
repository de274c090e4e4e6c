/*
 * Immutable error result for plugin callbacks: a numeric code, a message and optional extra data,
 * which toString serialises for the script.
 */
package com.raldarel.plugins.manager;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginError {

    private final int code;
    private final String msg;
    private final Object data;

    public PluginError(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    /**
     * The JSON object text {"code":..,"msg":..,"data":..}.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            // A null msg is written as an empty string and null data as JSON null, so all three
            // keys are present.
            json.put("msg", msg == null ? "" : msg);
            json.put("data", data == null ? JSONObject.NULL : JSONObject.wrap(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
