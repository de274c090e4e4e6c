// Stand-in for Google Sign-In (play-services-auth, which cannot be had here): signing in hands out this device's
// Google account, an id kept in the app's preferences, with a fresh ID token. Tests may set the account or make
// the user cancel; signOut ends the session (the next sign-in hands out the same account again).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoogleSignIn {

    public static class Account {
        private final String id;
        private final String idToken;

        Account(String id, String idToken) {
            this.id = id;
            this.idToken = idToken;
        }

        public String getId() {
            return id;
        }

        public String getIdToken() {
            return idToken;
        }
    }

    private static String sTestId;
    private static String sTestToken;
    private static boolean sCancelled;
    private static Account sSignedIn;

    /**
     * Test hook: the account sign-ins hand out from now on; a null id goes back to the device's own
     * account and a null token to a fresh token per sign-in.
     */
    public static synchronized void setAccount(String id, String idToken) {
        sTestId = id;
        sTestToken = idToken;
        sSignedIn = null;
    }

    /**
     * Test hook: whether the user cancels the sign-in screen.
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
            String id = sTestId != null ? sTestId : deviceAccountId(context);
            String token = sTestToken != null ? sTestToken : "g-" + UUID.randomUUID();
            sSignedIn = new Account(id, token);
        }
        return sSignedIn;
    }

    public static synchronized void signOut() {
        sSignedIn = null;
    }

    private static String deviceAccountId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("google_signin_standin", Context.MODE_PRIVATE);
        String id = sp.getString("id", null);
        if (id == null) {
            id = String.valueOf(100000000000L + (long) (Math.random() * 800000000000L));
            sp.edit().putString("id", id).apply();
        }
        return id;
    }
}
