package com.alritra.gamecenter.android.thirdSDK;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

/**
 * Google login, registered as "hwGoogle". The Google account id is the sns id and its ID token the
 * sns token.
 */
public class HwGoogleSDK extends SnsSignInSDK {

    public HwGoogleSDK() {
        super("hwGoogle");
    }

    @Override
    String[] signIn(Context context) {
        GoogleSignIn.Account account = GoogleSignIn.signIn(context);
        return account == null ? null : new String[]{account.getId(), account.getIdToken()};
    }

    @Override
    public void logout() {
        GoogleSignIn.signOut();
    }
}
