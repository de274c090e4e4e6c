/*
 * Reads the result object of a server login answer into a fresh LoginInfo and keeps it in
 * loginInfo.
 */
package com.alritra.gamesdk.login.model;

import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.model.response.ResultBase;

import org.json.JSONObject;

/**
 * A login answer of the server (loginByToken, processSnsId, bindSnsId).
 */
public class LoginResult extends ResultBase<LoginResult> {
    /**
     * Stays null until parseResult has run; LoginManager treats null as a failed login.
     */
    public LoginInfo loginInfo;

    @Override
    protected void parseResult(JSONObject result) {
        LoginInfo info = new LoginInfo();
        // optString gives an empty string for a missing key, so these fields are non-null after a
        // parse even when the server leaves them out.
        info.token = result.optString("token");
        info.userId = result.optString("userId");
        info.userName = result.optString("userName");
        info.authorCode = result.optString("authorCode");
        info.snsPic = result.optString("snsPic");
        info.purl = result.optString("purl");
        info.isCreate = result.optString("isCreate");
        info.mobile = result.optString("mobile");
        info.snsId = result.optString("snsId");
        loginInfo = info;
    }
}
