/*
 * Static bridge between the Cocos JavaScript layer and Android native services. JS calls these
 * static methods to start login, payment, sharing, analytics, permission, clipboard, review and
 * calendar actions, and most of them forward to helper classes or SDK singletons. Results go back
 * to JS as source text: either an and.SDK handler call with JSON spliced in, or a JsbNativeCall
 * callback built by CocosCallbackInternal from a callback id. Both routes end in
 * runCocos2dxJSOnGLThread, which evaluates the text on the game thread. The class shares static
 * state between calls: gameInfo from initSDK, galogsdk from initNativeGA, a lazily fetched
 * vibrator and PayOrderRegion from setPayArea.
 */
package com.cocos.game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calrivik.log.GASDKFactory;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.BaseUrl;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.logapi.IGASDK;
import com.cocos.game.SDK.AloneHelper;
import com.cocos.game.SDK.AppsFlyerImpl;
import com.cocos.game.SDK.FirebaseAnalyticsImpl;
import com.cocos.game.SDK.ShareImpl;
import com.cocos.game.SDK.Utils;
import com.cocos.game.SDK.thirdSDK;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.raldarel.plugins.calendarreminder.CalenderReminderPlugin;
import com.raldarel.plugins.calendarreminder.model.ReminderEventOptions;
import com.raldarel.plugins.manager.PluginError;
import com.raldarel.plugins.manager.PluginManager;
import com.alderen.sg.oversea.R;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;

import java.util.HashMap;
import java.util.Iterator;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeJS {
    /**
     * Starts as an empty string, and setPayArea overwrites it with whatever JS passes.
     */
    public static String PayOrderRegion = "";
    /**
     * Holds the JSON that initSDK parsed. It stays null until a parse succeeds, and a failed parse
     * leaves any earlier value in place.
     */
    public  static JSONObject gameInfo;
    /**
     * Stays null until initNativeGA runs. nativeGA drops events while it is null, so initNativeGA
     * must come first.
     */
    public static IGASDK galogsdk;
    /**
     * Fetched on first use by playVibrate and then reused for the life of the process.
     */
    private static Vibrator mVibrator;

    /**
     * len is the one-shot duration in milliseconds, and amplitude 1 is the weakest non-zero level
     * on the 1 to 255 scale. For example, playVibrate(200) gives a faint 200 ms buzz. Below API 26
     * nothing vibrates, although the service is still fetched.
     */
    public static void playVibrate(int len){
        if(mVibrator == null)
        {
            initVibrator();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator.vibrate(VibrationEffect.createOneShot(len, 1));
        }
    }
    /**
     * Reads the service through AppActivity.Instance, so the activity must already exist.
     */
    private static void initVibrator(){
        mVibrator = (Vibrator)AppActivity.Instance.getSystemService(Context.VIBRATOR_SERVICE);
    }
    /**
     * The JSON is parsed on the calling thread before the UI-thread task is queued, so gameInfo is
     * already set when the SDKs start. A parse failure is logged, but SDK start-up still goes
     * ahead.
     */
    public static void initSDK(String json){
        try {
            Log.d("java initSDK",json);
            gameInfo = new JSONObject(json);
        }catch (Exception e){
            Log.e("initSDK exception ",e.getMessage());
        }

        AppActivity.Instance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // AloneHelper is refreshed before thirdSDK starts, and both run on the UI thread.
                AloneHelper.updateInit();
                thirdSDK.initSDK();
            }
        });
    }
    //检查权限是否允许
    public static int checkPermissionGranted(String permission){
        // Returns an int (1 granted, 0 not) rather than a boolean for the JS side. It checks
        // through the application context, so no activity is needed.
        int granted = ContextCompat.checkSelfPermission(GameApplication.Instance,
                permission);
        boolean hasPermission = (granted == PackageManager.PERMISSION_GRANTED);
        if (hasPermission){
            return 1;
        }else {
            return 0;
        }
    }
    //查询是否询问过权限
    public static int isPermissionNoPrompt(String permission){
        // shouldShowRequestPermissionRationale is false both for a permission never asked and for
        // one denied with "don't ask again", and also for one already granted. All of those cases
        // map to 1; only the "explain then ask again" state returns 0.
        boolean noPrompt = ActivityCompat.shouldShowRequestPermissionRationale(AppActivity.Instance,
                permission);
        if (noPrompt){
            return 0;
        }else {
            return 1;
        }
    }
    /**
     * 请求权限
     *
     * @param permission 权限名
     */
    public static int requestPermission(String permission) {
        // Wraps the single name in an array, because the activity helper takes a batch, and
        // returns its int result unchanged.
        String[] permissions = {permission};
        return AppActivity.Instance.reqCustomPermission(permissions);
    }

    //token登录
    public static void loginByToken(String token){
        Log.d("登录方式","token");
        // Only forwards the token; the login outcome is not returned here.
        AloneHelper.loginByToken(token);
    }
    //易盾登录
    public static void loginByYiDun(){
        Log.d("登录开始 ","loginByYiDun");
        AloneHelper.loginByYidunLogin();
    }

    //游客登录
    public static void loginHwGuest(){
        Log.d("登录开始 ","loginByHwGuest");
        AloneHelper.loginByHwGuestLogin();
    }
    public static void loginHwFacebook(){
        Log.d("登录开始 ","loginHwFacebook");
        AloneHelper.loginHwFacebook();
    }
    //谷歌登录
    public static void loginHwGoogle(){
        Log.d("登录开始 ","loginByHwGoogle");
        AloneHelper.loginByHwGoogleLogin();
    }
    //uilogin
    public  static  void loginHwUILogin(){
        Log.d("登录开始 ","loginHwUILogin");
        AloneHelper.loginByHwUILogin();
    }
    //登出
    public static void logoutAccount(){
        Log.d("登出 ","logoutAccount");
        AloneHelper.logoutAccount();
        // The support session's user info is cleared together with the account, so the next user
        // does not appear under the previous identity.
        resetAIHelpUserInfo();
    }
    //支付
    public static void getPayReq(String qdCode, String itemId, String desc, String productId, String productName,String price){
        Log.d("zhifu","zhifu");
        // All six values are forwarded unchanged as strings, including price; no parsing or
        // validation happens here.
        AloneHelper.getPayReq(qdCode,itemId,desc,productId,productName,price);
    }
    //谷歌商店信息拉取
    public  static void getSKUDataList(){
        AloneHelper.getSKUDataList();
    }
    //copy clipboard
    public static void copyText(String inputStr) {
        AloneHelper.copyText(inputStr);
    }
    //各SDK退出游戏
    public static void onExitGame(){
        AloneHelper.exitGame();
    }
    /**
     * jsonstr is ignored, so this behaves exactly like onExitGame.
     */
    public static void exitGameProgram(String jsonstr){
        AloneHelper.exitGame();
    }
    //setPayType
    public static void setPayType(String regionPayTypes){
        AloneHelper.setPayType(regionPayTypes);
    }

    public static void showAD(String str){
        // str is ignored, and the same rewarded ad request is made whatever JS passes.
        thirdSDK.showRewardAD();
    }

    public static void nativeLog(String tag,String msg){
        thirdSDK.nativeLog(tag,msg);
    }

    /**
     * Calling this again replaces galogsdk with a new instance. The activity is the context and
     * the base URL is fixed to INTERNATIONAL.
     */
    public static void initNativeGA(String projectId, String clientId, String gameId){
        galogsdk = GASDKFactory.createGASDK(new GAConfiguration.Builder()
                .withContext(AppActivity.Instance)
                .withBaseUrl(BaseUrl.INTERNATIONAL)
                .withProjectId(projectId)
                .withClientId(clientId)
                .withGameId(gameId)
                .build());
        // A c_native_start event with stage=start is sent once for each initialisation call.
        galogsdk.track(EventType.TRACK,"c_native_start", ParamsBuilder.newInstance().append("stage","start"));
    }

    /**
     * value must be a JSON object string. Each top-level value is turned into text with toString,
     * so nested objects are sent as their JSON text. For example, {"lv":5,"x":{"a":1}} becomes
     * params lv="5" and x="{"a":1}". Malformed JSON prints a stack trace and sends nothing.
     */
    public static void nativeGA(String key, String value) {
        if(galogsdk != null){
            try {
                JSONObject jsonObject = new JSONObject(value);
                ParamsBuilder params = ParamsBuilder.newInstance();
                Iterator<String> iter = jsonObject.keys();
                while(iter.hasNext()){
                    String strKey = iter.next();
                    params.append(strKey,jsonObject.get(strKey).toString());
                }
                galogsdk.track(EventType.TRACK,key,params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //初始化FirebaseAnalytics
    public static void initFireBase(){
        FirebaseAnalyticsImpl.initFireBase();
    }

    public static void setFireBaseUserId(String userId){
        FirebaseAnalyticsImpl.setFirebaseUserId(userId);
    }

    /**
     *
     * @param eventName 事件名称
     * @param valueJsonStr 传递的事件参数 {"key":"value"} json字符串
     */
    public static void appsflyer(String eventName, String valueJsonStr) {
        // When valueJsonStr is malformed, the constructor throws before any key is copied. The map
        // stays empty and the event is still logged, with no parameters. Every value is stored as
        // a string, so 5 becomes "5" and a JSON null becomes "null".
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject jo = new JSONObject(valueJsonStr);
            Iterator<String> iter = jo.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                Object value = jo.get(key);
                map.put(key, String.valueOf(value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppsFlyerImpl.logEvent(eventName, map);
    }

    public static void firebaseAnalytics(String eventName,String valueJsonStr){
        FirebaseAnalyticsImpl.firebaseAnalytics(eventName,Utils.jsonToBundle(valueJsonStr));
    }

    public static void facebookLogEvent(String eventName,String valueJsonStr){
        thirdSDK.facebookLogEvent(eventName,Utils.jsonToBundle(valueJsonStr));
    }

    /**
     * Sends the same event and JSON to three sinks in order: AppsFlyer, Firebase, then Facebook.
     * Each one parses the JSON on its own, and any unchecked exception from an earlier sink stops
     * the later ones.
     */
    public static void reportData(String eventName,String valueJson){
        appsflyer(eventName,valueJson);
        firebaseAnalytics(eventName,valueJson);
        facebookLogEvent(eventName,valueJson);
    }

    public static void shareNative(String jsonStr){
        // Parse errors and any exception thrown by thirdSDK.shareNative are caught and logged, so
        // JS gets no failure signal.
        try {
            Log.d("java shareNative",jsonStr);
            thirdSDK.shareNative(new JSONObject(jsonStr));
        }catch (Exception e){
            Log.e("shareNative exception ",e.getMessage());
        }
    }

    // payPrice: 充值金额  payExchangeId:订单号 payCurrency:支付的币种
    public static void postPurchaseEvent(String payPrice, String payExchangeId,String payCurrency){
        Log.d("BridgeJs","payPrice:"+payPrice+" payExchangeId:"+payExchangeId+ " payCurrency:"+payCurrency);
        // The argument order differs from this method's: the callee takes price, currency, then
        // order id, so the last two are swapped on purpose.
        AppsFlyerImpl.postPurchaseEvent(payPrice,payCurrency,payExchangeId);
    }

    /**
     * The match is exact and case-sensitive: "google" maps to hwGoogle and "facebook" to
     * hwFacebook. Anything else, "Google" for example, gives an empty string, and a null Channel
     * throws.
     */
    private  static  String channel2ClientId(String Channel){
        String chanelSDKId = "";
        if(Channel.equals("google")){
            chanelSDKId = "hwGoogle";
        }
        if(Channel.equals("facebook")){
            chanelSDKId = "hwFacebook";
        }
        return chanelSDKId;
    }

    public static void bindAccount(String Channel) {
        String chanelSDKId = channel2ClientId(Channel);
        // An unknown channel reaches AloneHelper as an empty id.
        AloneHelper.bindAccountByChanel(chanelSDKId);
    }

    public static void checkSnsInfo(String Channel) {
        String chanelSDKId = channel2ClientId(Channel);
        AloneHelper.checkSnsInfo(chanelSDKId);
    }


    public static void checkSnsInfoCallback(String jsonStr) {
        // jsonStr is pasted in as JavaScript source, not as a quoted string. It must therefore
        // already be a valid JS expression, such as a JSON object literal, or the eval fails on
        // the game thread. The and.SDK forwarders below follow the same rule.
        runCocos2dxJSOnGLThread("and.SDK.onCheckSnsInfoCallback(" + jsonStr + ");");
    }

    public static void changeAccount(String accountId) {
        // Only logs the id; no account switch happens here.
        Log.d("BridgeJs","changeAccount"+accountId);
    }

    /**
     * Returns a fixed value, which getSystemInfo also sends as intClientId.
     */
    public static int getClientIdIntSync() {
        return 24526;
    }

    /**
     * Returns nothing directly. The collected info reaches JS asynchronously through
     * and.SDK.onGetSystemInfo. If the outer block throws, for example while reading the debug
     * resource, JS receives no call at all.
     */
    public static void getSystemInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientId", "Android_5.00_tyGuest,facebook.googleplay.0-hall20601.googleplay.sgbhsdgat");
            jsonObject.put("intClientId",getClientIdIntSync());

            // Defaults that are sent if the device or package lookup below fails, so the other
            // fields still reach JS.
            String model = "unknown";
            String sdkVersion = "unknown";
            String brand = "unknown";
            long appVersion = 1;
            try {

                model = Build.MODEL;                // 手机型号
                sdkVersion = Build.VERSION.RELEASE; // Android 版本号
                brand = Build.MANUFACTURER;         // 厂商

                // 获取当前应用包名
                String packageName = GameApplication.Instance.getPackageName();
                PackageManager pm = GameApplication.Instance.getApplicationContext().getPackageManager();

                // 获取确切的应用信息
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                // From API 28 getLongVersionCode is used, which also carries versionCodeMajor in
                // its high 32 bits. Older devices fall back to the int versionCode. In both cases
                // a versionCode of 120 reaches JS as the string "120".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // 适用于 Android P (API 28) 及以上
                    appVersion = pi.getLongVersionCode();
                    Log.d("cocos1",String.valueOf(appVersion));
                } else {
                    // 适用于 Android P (API 28) 以下
                    appVersion = pi.versionCode;  // int 型
                    Log.d("cocos2",String.valueOf(appVersion));
                }
            } catch (Exception e) {
                Log.e("", e.getMessage());
            }
            // isDebug is whatever text the debug string resource holds, not a boolean.
            jsonObject.put("isDebug", AppActivity.getContext().getString(R.string.debug));
            jsonObject.put("model", model);
            jsonObject.put("sdkVersion", sdkVersion);
            jsonObject.put("brand", brand);
            // Sent as a string, so JS should not expect a number here.
            jsonObject.put("appVersion", String.valueOf(appVersion));
            jsonObject.put("appsFlyerId", AppsFlyerImpl.getAppsFlyerId());

            String data = jsonObject.toString();
            Log.d("onGetSystemInfo", data);
            runCocos2dxJSOnGLThread("and.SDK.onGetSystemInfo("+ data + ");");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * storePackage becomes the target package of the intent. Any failure, for example no app able to
     * open the market link, is swallowed silently.
     */
    public static void gotoAppShop(String storePackage) {
        try{
            storePackage.equals("com.android.vending");
            // The market link always names the app from the packageName string resource.
            // storePackage only chooses which installed app handles the link.
            Uri uri = Uri.parse("market://details?id=" + AppActivity.Instance.getString(R.string.packageName));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(storePackage);
            // NEW_TASK lets the store open as a separate task from the game.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppActivity.Instance.startActivity(intent);
        } catch (Exception e) {

        }

    }

    public static void setClipboardData(String data)
    {
        // Replaces the current primary clip with a plain-text clip labelled "text".
        ClipboardManager clipboard        = (ClipboardManager)AppActivity.Instance.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData         clip             =  ClipData.newPlainText("text", data);
        clipboard.setPrimaryClip(clip);
    }

    public static String getClipboardData() {
        ClipboardManager clipboard = (ClipboardManager) AppActivity.Instance.getSystemService(Context.CLIPBOARD_SERVICE);

        // From Android 10 the system returns no clip unless the app has input focus. That case,
        // like an empty or non-text clip, ends in an empty string.
        ClipData clip = clipboard.getPrimaryClip();

        String text = "";
        if (clip != null && clip.getItemCount() > 0) {
            // 获取剪切板数据
            ClipData.Item item = clip.getItemAt(0);
            CharSequence clipText = item.getText();
            System.out.println("text: " + clipText);
            // 非文本内容（如图片、URI）没有文字
            text = clipText != null ? clipText.toString() : "";
        }

        return text;
    }


    /**
     * Reads the packageName string resource instead of asking the system, so it can differ from
     * the id the app is actually installed under.
     */
    public static String getPackageName() {
        return AppActivity.getContext().getString(R.string.packageName);
    }


    public static void updateAIHelpUserInfo(String userId,String userName){
        UserConfig userConfig = new UserConfig.Builder()
                .setUserId(userId)
                .setUserName(userName)
                .build();
        // Pushes the given id and name to the AIHelp SDK; logoutAccount later clears them with
        // resetAIHelpUserInfo.
        AIHelpSupport.updateUserInfo(userConfig);
    }
    public static void resetAIHelpUserInfo(){
        AIHelpSupport.resetUserInfo();
    }

  public static void showAIHelp(){
        Log.e("ShowAIHelp","ShowAIHelp");
        // Opens AIHelp support with the fixed entry id passed as the argument.
        AIHelpSupport.show("E001");
  }

  public static String getDeviceId(){
        // Only returns the shared static field; it is filled outside this class.
        return GlobalStaticData.DeveceId;
  }

    /**
     * Looks up the package named by the resource. If no package has that name, it prints the trace
     * and returns an empty string.
     */
    public static String getVersionName(){
        String versionName = "";
        PackageManager packageManager = AppActivity.Instance.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * The request sent is {"action":"action_get_vn_auth"}, plus game_uid only when the uid is
     * non-null and non-empty. The reply always goes through the success callback, so JS must check
     * code itself. For example, code 0 with data "abc" gives
     * callBackCallSuccess('id','{"data":"abc","code":"0"}').
     */
    public static void getVnAuth(String game_uid, final String callbackId) {
        Log.d("BridgeJS", "getVnAuth, uid:" + game_uid + ", callbackId:" + callbackId);
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("action", "action_get_vn_auth");
            if (game_uid != null && game_uid.length() > 0) {
                requestJson.put("game_uid", game_uid);
            }
        } catch (JSONException e) {
        }
        String jsonArgs = requestJson.toString();
        SDKAPI.getIns().thirdExtend(jsonArgs, new SDKCallBack.Extend() {
            @Override
            public void callback(int code, String s) {
                // The callback wrapper is built inside the SDK reply, so each reply is routed to
                // the JS callback whose id was passed in.
                BridgeJS.CocosCallbackInternal callbackInternal = new BridgeJS.CocosCallbackInternal(callbackId);
                JSONObject retJson = new JSONObject();
                try {
                    retJson.put("data", s);
                    retJson.put("code", String.valueOf(code));
                    Log.d("BridgeJS", "getVnAuth, callback, retJson:" + retJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackInternal.success(retJson.toString());
            }
        });
    }

    public static void sendVnAuthSmsCode(String smsPhone, final String callbackId) {
        Log.d("BridgeJS", "sendVnAuthSmsCode, phone:" + smsPhone + ", callbackId:" + callbackId);

        // On code 0 the SDK's JSON object is sent as text, and otherwise its message is sent. Both
        // outcomes use the success callback, with code turned into a string.
        SDKAPI.getIns().requestSmsVerifyCode(smsPhone, "11", new SDKCallBack<JSONObject>() {

            @Override
            public void call(int code, JSONObject jsonObject, String message) {
                Log.d("BridgeJS", "sendVnAuthSmsCode, call: code:" + code + ", jsonObject:" + jsonObject + ",msg:" + message);
                BridgeJS.CocosCallbackInternal callbackInternal = new BridgeJS.CocosCallbackInternal(callbackId);
                JSONObject retJson = new JSONObject();
                try {
                    retJson.put("code", String.valueOf(code));
                    if (code == 0) {
                        retJson.put("data", jsonObject.toString());
                    } else {
                        retJson.put("data", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackInternal.success(retJson.toString());
            }
        });
    }

    public static void sendVnAuthEmailCode(String smsEmail, final String callbackId) {
        Log.d("BridgeJS", "sendVnAuthEmailCode, email:" + smsEmail + ", callbackId:" + callbackId);
        // Same reply shape as the SMS variant, but the callee takes its second argument as an int
        // here rather than a string.
        SDKAPI.getIns().requestEmailVerifyCode(smsEmail, 11, new SDKCallBack<JSONObject>() {

            @Override
            public void call(int code, JSONObject jsonObject, String message) {
                Log.d("BridgeJS", "sendVnAuthEmailCode, call: code:" + code + ", jsonObject:" + jsonObject + ",msg:" + message);
                BridgeJS.CocosCallbackInternal callbackInternal = new BridgeJS.CocosCallbackInternal(callbackId);
                JSONObject retJson = new JSONObject();
                try {
                    retJson.put("code", String.valueOf(code));
                    if (code == 0) {
                        retJson.put("data", jsonObject.toString());
                    } else {
                        retJson.put("data", message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackInternal.success(retJson.toString());
            }
        });
    }

    /**
     * jsonArgs must be a JSON object. Its fields are kept and "action" is set, overwriting any
     * action key the caller sent. If parsing fails, the error is only logged and the JS callback
     * never fires, so JS must not wait on it forever.
     */
    public static void verifyVnCode(String jsonArgs, final String callbackId) {
        Log.d("BridgeJS", "verifyVnCode, jsonArgs:" + jsonArgs + ", callbackId:" + callbackId);
        try {
            JSONObject requestJson = new JSONObject(jsonArgs);
            requestJson.put("action", "action_vn_verify_code");
            SDKAPI.getIns().thirdExtend(requestJson.toString(), new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String s) {

                    BridgeJS.CocosCallbackInternal callbackInternal = new BridgeJS.CocosCallbackInternal(callbackId);

                    JSONObject retJson = new JSONObject();
                    try {
                        retJson.put("code", String.valueOf(code));
                        retJson.put("data", s);
                        // The original argument string is echoed back, so JS can tell which
                        // verification this reply belongs to.
                        retJson.put("jsonArgs", jsonArgs);
                        Log.d("BridgeJS", "verifyVnCode, callback, retJson:" + retJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackInternal.success(retJson.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("verifyVnCode", "e:" + e.getMessage());
        }
    }

    /**
     * Same flow as verifyVnCode without the echo: the fields pass through with action set to
     * action_set_vn_auth. A parse failure likewise means JS gets no callback.
     */
    public static void setVnAuth(String jsonArgs, final String callbackId) {
        Log.d("BridgeJS", "setVnAuth, jsonArgs:" + jsonArgs + ", callbackId:" + callbackId);
        try {
            JSONObject requestJson = new JSONObject(jsonArgs);
            requestJson.put("action", "action_set_vn_auth");
            SDKAPI.getIns().thirdExtend(requestJson.toString(), new SDKCallBack.Extend() {

                @Override
                public void callback(int code, String s) {
                    BridgeJS.CocosCallbackInternal callbackInternal = new BridgeJS.CocosCallbackInternal(callbackId);

                    JSONObject retJson = new JSONObject();
                    try {
                        retJson.put("code", String.valueOf(code));
                        retJson.put("data", s);
                        Log.d("BridgeJS", "setVnAuth, callback, retJson:" + retJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackInternal.success(retJson.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * callbackId holds the id passed from JS and becomes the first argument of
     * callBackCallSuccess.
     */
    public static class CocosCallbackInternal {
        private static final String TAG = "CocosCallbackInternal";
        /**
         * The two %s slots are filled with the callback id and the result, each inside single
         * quotes, so both must be escaped first.
         */
        private static final String FUNCTION_CALLBACK_SUCCESS = "window.JsbNativeCall.callBackCallSuccess('%s', '%s')";

        private static final String FUNCTION_CALLBACK_ERROR = "window.JsbNativeCall.callBackCallFailure('%s', '%s')";

        private final String callbackId;

        public CocosCallbackInternal(String callbackId) {
            this.callbackId = callbackId;
        }

        /**
         * result is usually a JSON string. On the JS side it arrives as a string and has to be
         * parsed there.
         */
        public void success(final String result) {
            try {
               invokeJSFunction(FUNCTION_CALLBACK_SUCCESS,
                        callbackId, result);
            } catch (Exception ex) {
                Log.d(TAG,"success",ex);
            }
        }

        public void error(final String result) {
            try {
               invokeJSFunction(FUNCTION_CALLBACK_ERROR,
                        callbackId, result);
            } catch (Exception ex) {
                Log.d(TAG,"error",ex);
            }
        }

        /**
         * Any exception, such as a null param, is logged here and no JS call is made.
         */
        private void invokeJSFunction(final String functionTemplate, final String... params) {
            try {
                final String[] modifiedParams = new String[params.length];
                for (int i = 0; i < params.length; i++) {
                    // 转义后放入单引号包裹的 JS 字符串
                    modifiedParams[i] = params[i].replace("\\","\\\\").replace("'", "\\'");
                }
                final String jsString = String.format(functionTemplate, modifiedParams);
                Log.d(TAG, "=======callJs===========");
                Log.d(TAG, jsString);
                // The JS runs later on the game thread, after this method has returned.
                BridgeJS.runCocos2dxJSOnGLThread(jsString);
            } catch (Exception ex) {
                Log.e(TAG, "callJs err:", ex);
            }
        }
    }

    /**
     * The reply goes to and.SDK.onGetUserOrderLimitForJP as {"code":"<n>","data":<s>}. code is
     * sent as a string, and data stays the SDK's raw string rather than parsed JSON.
     */
    public static void getUserOrderLimitForJP() {
        JSONObject requestJson = new JSONObject();
        try{
            requestJson.put("action", "action_get_jp_order_limit");
            SDKAPI.getIns().thirdExtend(requestJson.toString(), new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String s) {
                    JSONObject retJson = new JSONObject();
                    try {
                        retJson.put("code", String.valueOf(code));
                        retJson.put("data", s);
                        runCocos2dxJSOnGLThread("and.SDK.onGetUserOrderLimitForJP("+ retJson.toString() + ");");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setUserOrderLimitForJP(String orderLimitState) {
        JSONObject requestJson = new JSONObject();
        try{
            requestJson.put("action", "action_set_jp_order_limit");
            // orderLimitState is forwarded as a string; its allowed values are decided by the SDK,
            // not checked here.
            requestJson.put("orderLimitState", orderLimitState);
            SDKAPI.getIns().thirdExtend(requestJson.toString(), new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String s) {
                    JSONObject retJson = new JSONObject();
                    try {
                        retJson.put("code", String.valueOf(code));
                        retJson.put("data", s);
                        runCocos2dxJSOnGLThread("and.SDK.onSetUserOrderLimitForJP("+ retJson.toString() + ");");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean shareTextContent(String content,String sharePlatform) {

        // Returns ShareImpl's result unchanged.
        return  ShareImpl.shareTextContent(content,sharePlatform);

    }

    public static boolean shareTextContentByDiscord(String content) {

        return  ShareImpl.shareByDiscord(content);

    }

    public static boolean shareTextContentByFb(String content,String sharePlatform) {

        return  ShareImpl.shareByFb(content,sharePlatform);

    }

    public static boolean isDiscordInstalled() {

        // Detects the app only by its package name. From Android 11, getPackageInfo only sees
        // other apps the manifest declares visibility for, and otherwise this reports false even
        // when the app is installed.
        try {
            AppActivity.getContext().getPackageManager().getPackageInfo("com.discord", 0);
            return true; // 已安装
        } catch (PackageManager.NameNotFoundException e) {
            return false; // 未安装
        }

    }

    public static void onBindResult(String jsonStr) {
        runCocos2dxJSOnGLThread("and.SDK.onBindResult("+ jsonStr + ");");
    }

    public static void onLoginResult(String jsonStr) {
        runCocos2dxJSOnGLThread("and.SDK.onLoginResult("+ jsonStr + ");");
    }

    public static void onFreshSurveyInfo(String jsonStr) {
        runCocos2dxJSOnGLThread("and.SDK.onFreshSurveyInfo("+ jsonStr + ");");
    }

    public static void onSurveyResult(String jsonStr) {
        runCocos2dxJSOnGLThread("and.SDK.onSurveyResult("+ jsonStr + ");");
    }
    public static void onResurveyResult(String jsonStr) {
        runCocos2dxJSOnGLThread("and.SDK.onResurveyResult("+ jsonStr + ");");
    }
    public static void onLoginOut(String jsonStr) {
        runCocos2dxJSOnGLThread("and.SDK.onLoginOut("+ jsonStr + ");");
    }

    /**
     * The JS handler is called exitGame, not onExitGame.
     */
    public static void setExitGame(String jsonstr) {
        runCocos2dxJSOnGLThread("and.SDK.exitGame("+ jsonstr + ");");
    }

    public static void onPayResult(String jsonStr) {
        runCocos2dxJSOnGLThread("and.SDK.onPayResult("+ jsonStr + ");");
    }

    public static void onSelectPayType(String jsonStr) {
        runCocos2dxJSOnGLThread("and.SDK.onSelectPayType("+ jsonStr + ");");
    }
    public static void onPayResponse(int code,String jsonStr) {
        // code is written as a number literal before the JSON. For example, code 0 with {"a":1}
        // evaluates and.SDK.onPayResponse(0,{"a":1});.
        runCocos2dxJSOnGLThread("and.SDK.onPayResponse("+ code + "," + jsonStr + ");");
    }

    public static void onRewardCallback(String jsonStr) {
        runCocos2dxJSOnGLThread("and.SDK.onRewardCallback("+ jsonStr + ");");
    }

    public static void onRewardEvent(String jsonStr) {
        runCocos2dxJSOnGLThread("and.SDK.onRewardEvent(" + jsonStr + ");");
    }

    public static void onGetSKUDataList(String jsonStr) {
        runCocos2dxJSOnGLThread("and.SDK.onGetSKUDataList("+ jsonStr + ");");
    }

    /**
     * Works in two async steps: requestReviewFlow fetches a ReviewInfo, then launchReviewFlow
     * shows the dialog. JS is told through onLaunchReviewFlow.
     */
    public  static void launchReviewFlow(){
        Log.d("BridgeJS", "launchReviewFlow");
        ReviewManager manager = ReviewManagerFactory.create(AppActivity.getContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(requestTask -> {
            Log.d("BridgeJS", "requestReviewFlow callback");
            if (requestTask.isSuccessful()) {
                // We can get the ReviewInfo object
                Log.d("BridgeJS", "success");
                ReviewInfo reviewInfo = requestTask.getResult();
                Task<Void> flow = manager.launchReviewFlow(AppActivity.Instance, reviewInfo);
                // The flow reports completion whether or not a dialog appeared or the user
                // reviewed, so 0 only means the flow finished.
                flow.addOnCompleteListener(task -> {
                    Log.d("BridgeJS", "launchReviewFlow callback");
                    onLaunchReviewFlow(0);
                });
            } else {
                // 失败时把错误码传给 JS
                Log.d("BridgeJS", "fail");
                // On failure, the error code is taken from the task's exception as a
                // ReviewException and passed to JS.
                ReviewException exception = (ReviewException)requestTask.getException();
                int errcode = exception.getErrorCode();
                onLaunchReviewFlow(errcode);

            }
        });

    }

    /**
     * code is 0 after a completed flow, or the error code of a failed request.
     */
    public  static void onLaunchReviewFlow(int code){
        String jsonStr = "and.SDK.onLaunchReviewFlow(" + code + ");";
        Log.d("BridgeJS", "onLaunchReviewFlow" + code);
        runCocos2dxJSOnGLThread(jsonStr);
    }

    public static void onRequestPermissionResult(String permission,int result)
    {
        // Both values are inserted as raw JS source, so permission must arrive as a valid JS
        // expression, such as a quoted string, for the call to evaluate.
        runCocos2dxJSOnGLThread("and.SDK.onRequestPermissionResult("+ permission + "," + result + ");");

    }

    // 添加日历提醒
    public static void addReminder(String optionsJson, String callback) {
        // Missing keys fall back to optString, optLong and optInt defaults. A reminder with no
        // startMillis therefore starts at epoch 0, and with no beforeMinutes it alerts with 0
        // minutes' notice.
        final CocosCallback cocosCallback = new CocosCallback(callback);
        try {
            JSONObject jsonObject = new JSONObject(optionsJson);
            String id = jsonObject.optString("id");
            String accountName = jsonObject.optString("accountName");
            String accountType = jsonObject.optString("accountType");
            String accountDisplayName = jsonObject.optString("accountDisplayName");
            String title = jsonObject.optString("title");
            String desc = jsonObject.optString("desc");
            long startMillis = jsonObject.optLong("startMillis");
            long endMillis = jsonObject.optLong("endMillis");
            int beforeMinutes = jsonObject.optInt("beforeMinutes");

            // 从 JSON 读取 tips
            String tips = jsonObject.optString("permissionTips");

            // 构造参数对象
            ReminderEventOptions.Builder builder = new ReminderEventOptions.Builder();
            builder.setId(id);
            builder.setAccountName(accountName);
            builder.setAccountType(accountType);
            builder.setAccountDisplayName(accountDisplayName);
            builder.setTitle(title);
            builder.setDesc(desc);
            builder.setStartMillis(startMillis);
            builder.setEndMillis(endMillis);
            builder.setBeforeMinutes(beforeMinutes);
            builder.setTips(tips); // 设置 tips

            // 获取插件实例
            CalenderReminderPlugin plugin = PluginManager.getsInstance().getPlugin(CalenderReminderPlugin.class);
            if (plugin != null) {
                plugin.addReminder(builder.build(), cocosCallback);
            } else {
                cocosCallback.error(new PluginError(-1, "CalenderReminderPlugin not init", null));
            }
        } catch (Exception e) {
            // Parse errors and any exception from the plugin call both reach JS as error -1 with
            // the exception message.
            cocosCallback.error(new PluginError(-1, e.getMessage(), null));
            Log.e("CalendarReminder", "JSON 解析失败", e);
        }
    }


    public static void runCocos2dxJSOnGLThread(final String str) {
        // evalString has to run on the game thread, and callers here run on UI or SDK callback
        // threads. Posting makes the evaluation asynchronous and keeps the posting order.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(str);
            }
        });
    }

    public static void endForceUpdate() {

    }

    public static void setPayArea(String str) {
        // Overwrites the previous region on every call; nothing is validated.
        PayOrderRegion = str;
    }



}
