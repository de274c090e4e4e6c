/*
 * Parses a client id of the form system_version_login.pay.special.mainChannel.subChannel into
 * separate fields, and defines the string keys that name login, attribution and other third-party
 * modules. The constructor parses at once. A malformed id logs an error and leaves the unparsed
 * fields null. Two static helpers fill a caller's map: one maps keys to SDK names, the other maps
 * keys to display labels. The setters overwrite single fields and never re-parse.
 */
package com.alritra.gamesdk.api;

import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

public class AlriTraClientID {

    public static final String tyGuest = "tyGuest";//现在叫快速开始
    public static final String tyAccount = "tyAccount";//现在叫账号登录
    public static final String tyOneKey = "tyOneKey";//一键登录
    public static final String tyGuestPro = "tyGuestPro";

    /**
     * Package-visible fields filled only by parse. They stay null when the id fails either format
     * check.
     */
    String clientId;
    String sys;
    String version;
    String[] loginType;
    String special;
    String[] payType;
    String mainChannel;
    String subChannel;

    public static final String tyProt = "tyProtect";
    public static final String yidunzhiwen = "yidunzhiwen"; // 易盾指纹识别
    public static final String yidunLiveDetect = "yidunLiveDetect"; // 易盾活体检测

    public static final String yidunCaptcha = "yidunCaptcha";

    public static final String oaid = "oaid";
    public static final String ysdk = "ysdk";


    /**
     * Puts entries into the given map and overwrites any existing values for these keys. tyOneKey,
     * tyGuestPro, hwProxyFacebook, hwProxyGoogle, yidunLiveDetect, yidunCaptcha, oaid and ysdk get
     * no entry, so lookups for them return null. Using constants declared further down is legal
     * because they are compile-time constants.
     */
    public static void initSDKMap(HashMap<String, String> map) {
        map.put(tyGuest, "TyGuestSDK");
        map.put(tyAccount, "TyAccountSDK");
        map.put(hwGoogle, "HwGoogleSDK");
        map.put(hwFacebook, "HwFacebookSDK");
        map.put(hwHuaWei, "HWHuaWeiSDK");
        map.put(hwGuest, "HWGuestSDK");
        map.put(hwGooglePlay, "HwGooglePlaySDK");
        map.put(hwProxy, "HwProxySDK");
        map.put(tyProt, "TyProtSDK");
        map.put(hwTiktok, "HwTiktokSDK");
        map.put(vk, "HwVkSDK");
        map.put(yidunzhiwen, "YiDunZhiWenSDK");
        map.put(hwVnQuickGame, "HwVNQuickGameSDK");
        map.put(hwVnUsernamePwd, "HwVNUsernamePwdSDK");
        map.put(appsflyer, "AppsFlyerSDK");
        map.put(firebaseAttribution, "FirebaseAttributionSDK");
        map.put(yidunzhiwen, "YiDunZhiWenSDK");
        map.put(hwTwitter, "HwTwitterSDK");
        map.put(aihelp, "AiHelpSDK");
        map.put(hwLine, "HWLineSDK");
        map.put(hwVnAuth, "HwVnAuthSDK");
        map.put(hwJPOrderLimit, "HwJPOrderLimitSDK");
        map.put(hwLogin, "HwLoginSDK");
    }

    /**
     * Only twelve keys get a label; a lookup for any other key returns null. The tyAccount label
     * is computed when this method runs, so it follows the appId configured at that time.
     */
    public static void initSdkLabel(HashMap<String, String> map) {
        map.put(tyGuest, "快速开始");
        map.put(tyAccount, getTyAccountLabel());
        map.put(hwHuaWei, "海外华为");
        map.put(hwGuest, "Guest");
        map.put(hwFacebook, "Facebook");
        map.put(hwGoogle, "Google");
        map.put(hwTiktok, "Tiktok Login");
        map.put(vk, "VK登录");
        map.put(appsflyer, "AF归因");
        map.put(firebaseAttribution, "firebase归因");
        map.put(hwTwitter, "Twitter");
        map.put(hwLine, "LINE登录");
    }

    /**
     * Integer.parseInt throws NumberFormatException if the configured appId is not a number or is
     * outside the int range. For example, "10000" gives the phone-login label, while "9999", null
     * or "" give the account-login label.
     */
    private static String getTyAccountLabel() {
        String appId = ThirdSDKManager.getString("alritra_appId");
        if (!TextUtils.isEmpty(appId) && Integer.parseInt(appId) > 9999) {
            return "手机登录";
        }
        return "账号登录";
    }

    /**
     * * 登录方式标签 <p/>
     * * tyGuest - 游客 <p/>
     * * tyAccount- 账号登陆  <p/>
     * * tyProt 游客保护<p/>
     * hwGoogle GOOGLE 登录
     */

    public static final String hwGoogle = "hwGoogle";

    public static final String hwFacebook = "hwFacebook";

    public static final String hwHuaWei = "hwHuawei";

    public static final String hwGuest = "hwGuest";

    public static final String hwGooglePlay = "hwGooglePlay";

    public static final String hwProxy = "hwProxy";
    public static final String hwProxyFacebook = "hwProxyFacebook";
    public static final String hwProxyGoogle = "hwProxyGoogle";

    public static final String hwTiktok = "hwTiktok";

    public static final String vk = "hwvk";

    // AppsFlyer 归因
    public static final String appsflyer = "appsflyer";

    // Firebase 归因
    public static final String firebaseAttribution = "firebaseAttribution";

    public static final String hwTwitter = "hwTwitter";

    public static final String aihelp = "aihelp";
    public static final String hwLine = "hwLine";

    public static final String hwVnAuth = "hwVnAuth";

    // 日本订单支付限制
    public static final String hwJPOrderLimit = "JPOrderLimit";

    public static final String hwLogin = "hwLogin";

    // 越南游客登录
    public static final String hwVnQuickGame = "hwVnQuickGame";

    // 越南账号密码登录
    public static final String hwVnUsernamePwd = "hwVnUsernamePwd";

    /**
     * Parsing happens in the constructor, so a null id throws NullPointerException at split.
     */
    public AlriTraClientID(String id) {
        this.clientId = id;
        parse();
    }

    // 格式：系统_版本_登录方式.支付方式.特殊渠道.主渠道号.子渠道号
    void parse() {
        // Example: "android_1.0_tyGuest,hwGoogle.p1.none.100.200" splits into three parts. A
        // version containing "_" gives more than three parts and is rejected. Trailing empty parts
        // are dropped, so "a_b_" yields two parts.
        String[] regList = clientId.split("_");
        if (regList.length != 3) {
            SDKLog.e("ClientID Format Err!!!");
            return;
        }

        // These are assigned before the second check, so an id failing only the dot-format check
        // keeps sys and version but leaves the other fields null.
        sys = regList[0];
        version = regList[1];
        String otherInfo = regList[2];

        // The dot is escaped because split takes a regex and a bare "." matches every character.
        // For the example above this gives "tyGuest,hwGoogle", "p1", "none", "100" and "200".
        String[] labList = otherInfo.split("\\.");
        if (labList.length != 5) {
            SDKLog.e("ClientID Format Err!!!");
            return;
        }

        // Both lists are comma-separated: "tyGuest,hwGoogle" becomes two entries, and a value with
        // no comma becomes a one-element array.
        loginType = labList[0].split(",");
        payType = labList[1].split(",");
        special = labList[2];
        mainChannel = labList[3];
        subChannel = labList[4];
    }

    public String getClientId() {
        return clientId;
    }

    public String[] getLoginType() {
        return loginType;
    }

    public String getMainChannel() {
        return mainChannel;
    }

    public String[] getPayType() {
        return payType;
    }

    public String getSpecial() {
        return special;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getSys() {
        return sys;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Changes only the stored id; the parsed fields keep the values from the constructor.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setLoginType(String[] loginType) {
        this.loginType = loginType;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public void setPayType(String[] payType) {
        this.payType = payType;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
