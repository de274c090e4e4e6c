package com.alritra.gamecenter.android.thirdSDK;

import android.content.Context;

import com.facebook.login.FacebookSignIn;

/**
 * Facebook login, registered as "hwFacebook". The Facebook user id is the sns id and its access
 * token the sns token.
 */
public class HwFacebookSDK extends SnsSignInSDK {

    public HwFacebookSDK() {
        super("hwFacebook");
    }

    @Override
    String[] signIn(Context context) {
        FacebookSignIn.Account account = FacebookSignIn.signIn(context);
        return account == null ? null : new String[]{account.getUserId(), account.getToken()};
    }

    @Override
    public void logout() {
        FacebookSignIn.signOut();
    }
}
