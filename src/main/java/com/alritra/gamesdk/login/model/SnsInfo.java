/*
 * Plain holder with three public fields and no checks; callers fill and read them directly.
 */
package com.alritra.gamesdk.login.model;

/**
 * A third-party account: its id, its token and the login SDK name it came from (e.g. hwGoogle).
 */
public class SnsInfo {
    public String snsId;
    public String token;
    public String type;
}
