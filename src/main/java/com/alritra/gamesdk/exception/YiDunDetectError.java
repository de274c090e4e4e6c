/*
 * Reports a detection failure as an Exception holding an int code, a message and optional JSON
 * extra data, with getCode serving SDKError.
 */
package com.alritra.gamesdk.exception;

import org.json.JSONObject;

public class YiDunDetectError extends Exception implements SDKError {
    private final int errcode;
    private final String errMsg;

    /**
     * Left null by the two-argument constructor.
     */
    private JSONObject extraData;

    public YiDunDetectError(int errcode, String errMsg) {
        this.errcode = errcode;
        this.errMsg = errMsg;
    }

    public YiDunDetectError(int errcode, String errMsg, JSONObject extraData) {
        this.errcode = errcode;
        this.errMsg = errMsg;
        this.extraData = extraData;
    }

    @Override
    public String getMessage() {
        // Exception's own message is never set here, so a null errMsg makes this return null as
        // well.
        if (errMsg != null) {
            return errMsg;
        }
        return super.getMessage();
    }

    @Override
    public int getCode() {
        return errcode;
    }

    public JSONObject getExtraData() {
        return extraData;
    }

}
