package com.alritra.gamesdk.api.v2;

/**
 * Parameter of {@link GameCenterApi#login}; the login type comes from the wrapper, so it carries
 * nothing yet.
 */
public class LoginParam {
}
