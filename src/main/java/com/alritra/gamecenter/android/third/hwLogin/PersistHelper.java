/*
 * Keeps the last login type and token in a private SharedPreferences file. Getters return an empty
 * string when nothing was saved, and saves use apply, which writes to disk asynchronously.
 */
package com.alritra.gamecenter.android.third.hwLogin;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistHelper {

    private SharedPreferences mSp;

    public PersistHelper(Context context) {
        mSp = context.getSharedPreferences("ty_hwlogin_persist", Context.MODE_PRIVATE);
    }

    public void saveLoginType(String type) {
        mSp.edit().putString("type", type).apply();
    }

    public String getLoginType() {
        return mSp.getString("type", "");
    }

    public void saveToken(String token) {
        mSp.edit().putString("token", token).apply();
    }

    public String getToken() {
        return mSp.getString("token", "");
    }
}
