/*
 * Public fields that LoginResult fills from the server's login answer, each kept as the text sent.
 */
package com.alritra.gamesdk.login.model.data;

public class LoginInfo {
    public String token;
    public String userId;
    public String userName;
    public String authorCode;
    public String snsPic;
    public String purl;
    public String isCreate;
    public String mobile;
    public String snsId;
}
