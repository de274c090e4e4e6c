/*
 * Base for parsed server responses: parse turns raw text into a JSONObject, reads the command
 * name, then a result or error object, and passes result to the subclass through parseResult.
 * Failures never escape as exceptions; they are reported through code and info, with -2 for
 * missing input and -1 for a parse or handling exception. T must be the subclass itself, because
 * both parse methods return this cast to T.
 */
package com.alritra.gamesdk.model.response;

import android.text.TextUtils;

import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求服务器返回结果基类
 */
public abstract class ResultBase<T> {
    /**
     * 处理结果信息
     */
    private String info = null;
    /**
     * 原始JSON数据
     */
    private String json = null;
    /**
     * 服务请求命令
     */
    private String cmd = null;
    /**
     * 请求处理状态码
     */
    private int code = 0;

    /**
     * Malformed text leaves jsonObject null, so the call continues into the null branch of
     * parse(JSONObject), and code and info then come from that branch.
     */
    public T parse(String json) {
        if (TextUtils.isEmpty(json)) {
            SDKLog.e("json is null");
            code = -2;
            info = "json is null";
            return (T) this;
        }
        this.json = json;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            SDKLog.e(e.getLocalizedMessage(), e);
            code = -1;
            info = "网络请求JSON数据异常,JSON=" + json + "\n" + e.getLocalizedMessage();
        }
        return parse(jsonObject);
    }

    public T parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            SDKLog.e("json is null");
            code = -2;
            info = "json is null";
            return (T) this;
        }

        // Replaces any raw text stored by parse(String) with the object's serialised form.
        this.json = jsonObject.toString();

        try {
            JSONObject error = jsonObject.optJSONObject("error");
            JSONObject result = jsonObject.optJSONObject("result");
            this.cmd = jsonObject.optString("cmd");
            if (result != null) {
                // optInt yields 0 when code is absent, and optString yields "" when info is
                // absent.
                this.code = result.optInt("code");
                this.info = result.optString("info");
                parseResult(result);
            }
            // Read after result, so when both are present the error's code and info win; for
            // example, result code 0 with error code 5 leaves code 5, although parseResult has
            // already run on result.
            if (error != null) {
                this.code = error.optInt("code");
                this.info = error.optString("info");
            }
        } catch (Exception e) {
            SDKLog.e(e.getLocalizedMessage(), e);
            code = -1;
            info = "网络请求JSON数据异常,JSON=" + jsonObject + "\n" + e.getLocalizedMessage();
        }
        return (T) this;
    }

    protected abstract void parseResult(JSONObject result);

    public String getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return this.info;
    }

    public String getJson() {
        return this.json;
    }
}
