// Stand-in for Facebook Login (facebook-login, which cannot be had here): signing in hands out this device's
// Facebook user, an id kept in the app's preferences, with a fresh access token. Tests may set the account or make
// the user cancel; signOut ends the session (the next sign-in hands out the same account again).
package com.facebook.login;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FacebookSignIn {

    public static class Account {
        private final String userId;
        private final String token;

        Account(String userId, String token) {
            this.userId = userId;
            this.token = token;
        }

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }
    }

    private static String sTestUserId;
    private static String sTestToken;
    private static boolean sCancelled;
    private static Account sSignedIn;

    /**
     * Test hook: the account sign-ins hand out from now on; a null id goes back to the device's own
     * account and a null token to a fresh token per sign-in.
     */
    public static synchronized void setAccount(String userId, String token) {
        sTestUserId = userId;
        sTestToken = token;
        sSignedIn = null;
    }

    /**
     * Test hook: whether the user cancels the login screen.
     */
    public static synchronized void setCancelled(boolean cancelled) {
        sCancelled = cancelled;
    }

    /**
     * The signed-in account (signing in first when needed), or null when the user cancels.
     */
    public static synchronized Account signIn(Context context) {
        if (sCancelled) {
            return null;
        }
        if (sSignedIn == null) {
            String userId = sTestUserId != null ? sTestUserId : deviceUserId(context);
            String token = sTestToken != null ? sTestToken : "fb-" + UUID.randomUUID();
            sSignedIn = new Account(userId, token);
        }
        return sSignedIn;
    }

    public static synchronized void signOut() {
        sSignedIn = null;
    }

    private static String deviceUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("facebook_signin_standin", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", null);
        if (userId == null) {
            userId = String.valueOf(1000000000000000L + (long) (Math.random() * 8000000000000000L));
            sp.edit().putString("userId", userId).apply();
        }
        return userId;
    }
}
