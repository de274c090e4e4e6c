/*
 * Drives a login flow that prefers a stored token and falls back to HwLoginActivity when no token
 * exists or token login fails. The token lives in a PersistHelper created in onActivityCreate,
 * which must run before login or logout. A successful token login stores the refreshed token and
 * notifies the global login listener; a failed one clears the token and opens the UI. A static
 * comma-separated list of login types is built from the registered SDKs, or replaced through
 * commmand.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.text.TextUtils;

import com.alritra.gamecenter.android.third.hwLogin.HwLoginActivity;
import com.alritra.gamecenter.android.third.hwLogin.PersistHelper;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HwLogin {
    private Activity mCurrentActivity;
    private PersistHelper mHelper;

    /**
     * These static fields are shared by all instances and outlive any single activity. Other
     * classes can read them through getCurrentLogin and getLoginTypes.
     */
    private static LoginEventData.Login mCurrentLogin;
    private static String loginTypes = "";

    private static final String ACTION_CONFIG_LOGIN_TYPES = "ACTION_CONFIG_LOGIN_TYPES";

    public void onActivityCreate(Activity activity) {
        this.mCurrentActivity = activity;
        mHelper = new PersistHelper(activity);

        // The list is built only while it is empty, so a list set through commmand survives later
        // activity creations. Setting it to an empty string makes the next onActivityCreate
        // rebuild it.
        if (TextUtils.isEmpty(loginTypes)){
            StringBuilder builder = new StringBuilder();
            String [] sdkNames = {"hwGuest","hwFacebook","hwGoogle"};
            for (String sdkName:sdkNames){
                if (LoginSDKs.get().getSDK(sdkName) != null){
                    builder.append(sdkName+",");
                }
            }

            // Each name found gets a trailing comma. For example, if only hwGuest and hwGoogle are
            // registered, the list is "hwGuest,hwGoogle,".
            loginTypes = builder.toString();
        }
        SDKLog.d("onActivityCreate, loginTypes:"+loginTypes);
    }

    public void login(LoginEventData.Login login) {
        // The login is stored statically before either path runs, so getCurrentLogin returns it
        // during the UI flow as well.
        mCurrentLogin = login;
        if (hasLoginToken()) {
            loginByToken(login);
        } else {
            loginByUI(login);
        }
    }

    public void logout() {
        mHelper.saveToken("");
    }

    private boolean hasLoginToken() {
        String token = mHelper.getToken();
        return !TextUtils.isEmpty(token);
    }

    private void loginByToken(final LoginEventData.Login login) {
        if (login.extras == null) {
            login.extras = new HashMap<>();
        }
        // When sdkName is empty, "hwLogin" is the channel type recorded in extras.
        String sdkName = TextUtils.isEmpty(login.sdkName) ? "hwLogin" : login.sdkName;
        login.extras.put("sdk_login_channel_type", sdkName);
        LoginManager.getInstance().loginByToken(mHelper.getToken(), new SDKCallBack.Login() {
            @Override
            public void callback(int code, String result) {
                // Success stores the refreshed token and then calls the global listener with code
                // 1 and the raw result. Any other code clears the stored token, so the next login
                // goes straight to the UI.
                if (code == 0) {
                    parseLoginResult(result);
                    SDKCallBacks.getIns().getLoginListener().callback(1, result);
                } else {
                    mHelper.saveToken("");
                    loginByUI(login);
                }
            }
        }, login.extras, true);
    }

    private void loginByUI(LoginEventData.Login login) {
        HwLoginActivity.startToIt(mCurrentActivity);
    }

    public void commmand(LoginEventData.Login login) {
        if (login != null && login.thirdExtendInfo != null){
            try {
                JSONObject extra = new JSONObject(login.thirdExtendInfo);
                String action = extra.optString("action");
                // This local variable shadows the static field. configLoginTypes writes the static
                // field explicitly through HwLogin.loginTypes.
                String loginTypes = extra.optString("login_types");
                if (ACTION_CONFIG_LOGIN_TYPES.equals(action)){
                    configLoginTypes(loginTypes);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    private void configLoginTypes(String loginTypes) {
        HwLogin.loginTypes = loginTypes;
        SDKLog.d("configLoginTypes, loginTypes:"+loginTypes);
    }


    /**
     * The token is saved only when the parsed code is 0 and loginInfo is present. Otherwise the
     * previously stored token stays in place.
     */
    private void parseLoginResult(String msg) {
        LoginResult loginResult = new LoginResult().parse(msg);
        LoginInfo loginInfo = loginResult.loginInfo;
        if (loginResult.getCode() == 0 && loginInfo != null) {
            String token = loginInfo.token;
            mHelper.saveToken(token);
        }
    }

    public static LoginEventData.Login getCurrentLogin() {
        return mCurrentLogin;
    }


    public static String getLoginTypes(){
        return loginTypes;
    }
}
