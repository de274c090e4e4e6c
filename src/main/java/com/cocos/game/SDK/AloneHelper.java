/*
 * Connects the script layer to the game SDK for login, account binding, payment, product lists,
 * clipboard and exit, keeping all progress in static fields. init must run first: it stores the
 * context and activity and builds the shared login callback that the login entry points and the
 * bind flow reuse. A successful login passes the user id to the script bridge, push and analytics.
 * A purchase runs getPayReq, then getChargeType, then either pay directly or a wait for
 * setPayType. The pending request is held in mPayReq, mTypeArray and mProInfo until the pay
 * callback clears them.
 */
package com.cocos.game.SDK;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calrivik.log.builder.ParamsBuilder;
import com.cocos.game.AppActivity;
import com.cocos.game.BridgeJS;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.model.InitParam;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.pay.model.response.ProductInfoResult;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;
import com.alritra.pushbase.PushSDKManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AloneHelper {
    /**
     * ctx and act are set only by init; copyText, logoutAccount, exitGame and the payment toasts
     * dereference them.
     */
    private static Context ctx;
    private static Activity act;
    private static final int OK_LOGIN = 1;
    private static final int NOT_OK_LOGIN = 0;
    /**
     * These hold the last login type and token; each login entry point overwrites loginType before
     * the SDK call.
     */
    private static String loginType;
    private static String loginToken;
    /**
     * Holds the "result" object from the last successful login; the bind flow reads userId from
     * it, so binding expects an earlier successful login.
     */
    private static JSONObject userInfo;
    /**
     * The third-party account fetched in the bind flow, kept so that the bind callback can log in
     * with it again.
     */
    private static SnsInfo snsInfo;
    private static Message mMs;
    private static Handler mHandler;

    /**
     * The product list cached by getSKUDataList; it stays null until the first successful fetch,
     * and getAllProducts returns it as is.
     */
    private static JSONArray skuArray;
    private static String shareUrl = "";

    /**
     * These three fields hold the pending purchase: getPayReq and getChargeType set them,
     * setPayType reads them, and the pay callback resets them to null.
     */
    private static JSONArray mTypeArray;
    private static PayType curPayType;
    private static PayEventData.PayReq mPayReq;
    private static ProductInfo mProInfo;
    private static SDKCallBack.Login loginCallback;
    // 绑定登录的标识：0代表绑定登录无回调，1代表绑定登录有回调
    private static int _bindLoginFlag;

    public static void init(Context _ctx, Activity _act) {
        Log.e("初始化登录 init", "init()");
        ctx = _ctx;
        act = _act;
        // One instance serves every typed login, token login and the relogin after binding.
        loginCallback = new SDKCallBack.Login() {
            @Override
            public void callback(int code, String msg) {
                try {
                    Log.e("登录完成 =>" + code, msg);
                    if (code == 0) {
                        // 登录成功
                        onLoginSuccess(msg);
                    } else if (code == 3) {
                        // 登出成功
                        onLoginOut(msg);
                    } else {
                        onLoginFailed(msg);
                    }
                } catch (Exception e) {
                    SDKLog.i("exception " + e.getMessage());
                }
                // This runs after every outcome, including an exception in a handler, which is
                // only logged.
                AppActivity.Instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.cocos.lib.Utils.hideVirtualButton();
                    }
                });
            }
        };
    }

    public static void updateInit() {
        // optString gives an empty string when BridgeJS.gameInfo has no loginUrl, and that empty
        // value is still passed to the SDK as the server URL.
        String loginUrl = BridgeJS.gameInfo.optString("loginUrl");
        Log.d("Game","updateInit, loginUrl:" + loginUrl);
        // 初始化SDK，并启用轻量模式
        try {
            InitParam param = new InitParam.Builder()
                    .withActivity(AppActivity.Instance)
                    .withAppId(20601)
                    .withClientId("Android_5.00_tyGuest,facebook.googleplay.0-hall20601.googleplay.sgbhsdgat")
                    .withServerUrl(loginUrl)
                    .build();
            SDKAPI.getIns().init(param);
            SDKAPI.getIns().lightModeEnable();
            // The flag is set only when both SDK calls return without throwing; otherwise it keeps
            // its previous value.
            AppActivity.INITIALIZED = true;
        } catch (Exception e) {
            SDKLog.e("exception " + e.getMessage());
        }
    }

    public static void loginByToken(String token) {
        loginToken = token;
        loginType = "token";
        Log.e("登录loginToken ", String.valueOf(loginToken));
        // Both values are assigned just above, so the failure branch is reached only when the
        // token passed in is null.
        if (loginType == null || loginToken == null) {
            onLoginFailed("");
        } else {
            SDKAPI.getIns().loginByToken(loginToken, loginCallback);
        }
    }

    /**
     * Each typed login stores its type string in loginType and passes it to loginByType; the
     * result arrives in the shared loginCallback.
     */
    public static void loginByHwGuestLogin() {
        AloneHelper.loginType = "hwGuest";
        Log.e("登录开始", "hwGuest");
        SDKAPI.getIns().loginByType(loginType, loginCallback);
    }

    public static void loginByHwGoogleLogin() {
        AloneHelper.loginType = "hwGoogle";
        Log.e("登录开始", "hwGoogle");
        SDKAPI.getIns().loginByType(loginType, loginCallback);
    }

    public static void loginHwFacebook() {
        AloneHelper.loginType = "hwFacebook";
        Log.e("登录开始", "hwGoogle");
        SDKAPI.getIns().loginByType(loginType, loginCallback);
    }

    public static void loginByHwUILogin() {
        AloneHelper.loginType = "hwLogin";
        Log.e("登录开始", "hwLogin");
        SDKAPI.getIns().loginByType(loginType, loginCallback);
    }

    public static void loginByYidunLogin() {
    }

    public static void onLoginSuccess(String result) {
        // A null result is ignored. Otherwise the "result" object is kept in userInfo and its
        // userId is handed to each service in turn.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                userInfo = jsonObject.optJSONObject("result");
                String userId = userInfo.optString("userId");
                String authorCode = userInfo.optString("authorCode");
                String userName = userInfo.optString("userName");
                String snsPic = userInfo.optString("snsPic");
                String purl = userInfo.optString("purl");
                String isCreate = userInfo.optString("isCreate");

                String mobile = userInfo.optString("mobile");
                String snsId = userInfo.optString("snsId");
                String token = userInfo.optString("token");

                if (snsPic == null || "".equals(snsPic)) {
                    Log.d("不存在三方头像", "替换为  " + purl);
                }
                // Scripts get the login before the other services are updated, so an exception
                // later in this block does not stop it from reaching them.
                BridgeJS.onLoginResult(userInfo.toString());
                // 游客官方登录：使用userId
                thirdSDK.setUID(userId);

                PushSDKManager.getInstance().setUserId(userId);

                _setUserInfo();

                BridgeJS.setFireBaseUserId(userId);
                AppsFlyerImpl.setUserId(userId,AppActivity.Instance);
                Log.d("AppsFlyerLib", userId);

                // The analytics tracker may not exist yet. When it does, it gets the user id and
                // an af_report event whose af_device_id is the AppsFlyer UID.
                if(BridgeJS.galogsdk != null){

                    BridgeJS.galogsdk.setUserId(userId);

                    String tempId = AppsFlyerImpl.getAppsFlyerId();
                    BridgeJS.galogsdk.track("af_report", ParamsBuilder.newInstance()
                            .append("af_device_id", tempId));
                }

            } catch (Exception e) {
                SDKLog.i("exception " + e.getMessage());
            }
        }
    }

    public static void onLoginFailed(String msg) {
        Log.e("登录失败 onLoginFailed", msg);
        try {
            // Scripts see every failure as code -1 with userId 0; the message itself is only
            // logged.
            JSONObject data = new JSONObject();
            data.put("code", -1);
            data.put("userId", 0);
            BridgeJS.onLoginResult(data.toString());
        } catch (Exception e) {
            Log.e("onLoginFailed", e.getMessage());
        }
    }

    public static void onLoginOut(String result) {
        Log.e("退出登录，onLoginOut", result);
        BridgeJS.onLoginOut(result);
    }

    public static void logoutAccount() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKAPI.getIns().logout(true);
            }
        });
    }


    /**
     * Builds the request from string arguments and copies appInfo both into the field and into the
     * extra map. It replaces any earlier pending request and then starts looking up payment
     * methods.
     */
    public static void getPayReq(String prodId, String prodPrice, String prodName, String prodCount,
                                 String extra, String appInfo) {
        Log.e("getPayReq", "extraAppInfo:" + appInfo);
        mPayReq = null;
        PayEventData.PayReq payReq = new PayEventData.PayReq();

        payReq.prodId = prodId;
        payReq.prodName = prodName;
        payReq.prodCount = prodCount;
        payReq.prodPrice = prodPrice;
        Log.e("getPayReq=== id", prodId);
        Log.e("getPayReq=== name", prodName);
        Log.e("getPayReq=== prodCount", prodCount);
        Log.e("getPayReq=== prodPrice", prodPrice);
        payReq.appInfo = appInfo;

        HashMap<String, String> extraMap = new HashMap<>();
        extraMap.put("appInfo", appInfo);

        payReq.extra = extraMap;

        AloneHelper.mPayReq = payReq;
        getChargeType();
    }


    /**
     * Asks the SDK which payment stores apply to mPayReq. With one store, payment starts at once.
     * With several, only "weixin" and "ali.cn.app" are offered to scripts, under keys "1" and "2",
     * and the purchase waits for setPayType. For example, [weixin, ali.cn.app, other] yields
     * {"1":"weixin","2":"ali.cn.app"}.
     */
    private static void getChargeType() {
        Log.e("进getChargeType()了", mPayReq.toString());
        SDKAPI.getIns().charge(mPayReq, new SDKCallBack.Base1() {
            @Override
            public void callback(int code, String result) {
                SDKLog.e("getChargeType====> code= " + code + "  msg= " + result);
                if (code == 0) {
                    try {
                        JSONObject rst = (new JSONObject(result)).getJSONObject("result");
                        JSONArray paytypearray = rst.optJSONArray("store_payment");
                        // The product info is parsed from the same response and kept for pay and
                        // for a later setPayType.
                        mProInfo = new ProductInfoResult().parse(result).productInfo;

                        // A missing or empty store_payment list ends the flow without telling
                        // scripts; a non-zero code only shows a toast.
                        if (paytypearray != null && paytypearray.length() > 0) {
                            if (paytypearray.length() > 1) {
                                JSONObject data = new JSONObject();
                                mTypeArray = paytypearray;
                                for (int i = 0; i < mTypeArray.length(); i++) {
                                    PayType type = Util.fromJson(mTypeArray.optJSONObject(i).toString(), PayType.class);
                                    SDKLog.e("支付paytype " + type.paytype);
                                    if (type.paytype.equals("weixin")) {//微信支付
                                        data.put("1", type.paytype);
                                    }
                                    else if (type.paytype.equals("ali.cn.app")) {
                                        data.put("2", type.paytype);//支付宝
                                    }
                                }
                                BridgeJS.onSelectPayType(data.toString());
                            } else {
                                // With a single store there is no round trip to scripts, and
                                // mTypeArray is left unchanged.
                                curPayType = Util.fromJson(paytypearray.optJSONObject(0).toString(), PayType.class);
                                pay(mPayReq, curPayType, mProInfo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(act, "获取支付方式失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public static void setPayType(String payType) {
        // Resumes a purchase paused in getChargeType by choosing the first entry in mTypeArray
        // whose paytype equals the argument. If nothing matches, nothing happens and the pending
        // state stays as it was; if state is missing, a toast is shown.
        if (mTypeArray != null && mPayReq != null && mProInfo != null) {
            for (int i = 0; i < mTypeArray.length(); i++) {
                PayType type = Util.fromJson(mTypeArray.optJSONObject(i).toString(), PayType.class);
                if (type.paytype.equals(payType)) {
                    curPayType = type;
                    pay(mPayReq, curPayType, mProInfo);
                    break;
                }
            }
        } else {
            Toast.makeText(act, "支付失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 支付方法
     */
    private static void pay(final PayEventData.PayReq payReq, PayType payType, final ProductInfo proInfo) {
        Log.d("进入pay()",payType.toString());

        PayEventData.PayData payData = new PayEventData.PayData();
        payData.payReq = payReq;

        // getPayReq always sets extra, but a request built elsewhere gets an empty map so that
        // orderRegion can be added.
        if(payReq.extra == null){
            payReq.extra = new HashMap<>();
        }

        // orderRegion is attached only when PayOrderRegion is non-empty; TextUtils.isEmpty also
        // treats null as empty.
        if(!TextUtils.isEmpty(BridgeJS.PayOrderRegion)){
            payReq.extra.put("orderRegion", BridgeJS.PayOrderRegion);
        }


        payData.productInfo = proInfo;


        final SDKCallBack.Pay pay = new SDKCallBack.Pay() {
            @Override
            public void callback(int code, String msg) {
                // The pending state is cleared on every result, success or not, so the next
                // purchase must start again from getPayReq; scripts then receive the raw code and
                // message.
                mPayReq = null;
                mTypeArray = null;
                curPayType = null;
                mProInfo = null;
                SDKLog.e("支付结果 code = " + code + " \n msg = " + msg);
                BridgeJS.onPayResponse(code, msg);
                if(code == 0){

                    String prodPrice = proInfo.prodPrice;
                    String prodId = proInfo.prodId;

                }
            }
        };


        SDKAPI.getIns().payNew(payData, payType, pay);
    }


    // 获取所有商品
    public static JSONArray getAllProducts() {
        return skuArray;
    }

    // 查询商品详情
    public static JSONObject queryProductDetails(String order) {
        // This is a linear scan comparing each product's ourProductId with order. It returns null
        // when the list is not loaded or nothing matches. A product without ourProductId makes
        // getString throw, and that exception is rethrown unchecked.
        if (skuArray == null) {
            return null;
        }
        for(int i = 0;i < skuArray.length();i++){ //遍历JSONArray
            try {
                JSONObject product = skuArray.getJSONObject(i);
                if(order.equals(product.getString("ourProductId"))){
                    return product;
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * 获取产品信息
     *
     */
    public static void getSKUDataList() {
        JSONObject action = new JSONObject();
        try {
            // Product details come through the SDK's generic thirdExtend channel, which picks the
            // operation from this action name.
            action.put("action", "ACTION_GET_SKU_DETAILS_LIST");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if (BridgeJS.galogsdk != null){
            BridgeJS.galogsdk.track("c_n_sku_start", ParamsBuilder.newInstance());
        }
        SDKAPI.getIns().thirdExtend(action.toString(), new SDKCallBack.Extend() {
            @Override
            public void callback(int code, String result) {
                Log.d("获取商品列表信息",result);
                // When the tracker exists it records the outcome. count is the array length on
                // success and errormsg is the raw result on failure; for example, code 0 with
                // three products logs count 3 and an empty errormsg.
                if (BridgeJS.galogsdk != null){
                    try {
                        int count = 0;
                        String errormsg = "";

                        if(code == 0){
                            count = (new JSONArray(result)).length();
                        }else{
                            errormsg = result;
                        }

                        BridgeJS.galogsdk.track("c_n_sku_result", ParamsBuilder.newInstance()
                                .append("code", String.valueOf(code))
                                .append("count",String.valueOf(count))
                                .append("errormsg", errormsg));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

                // On success the list is cached in skuArray before scripts are notified, so
                // queryProductDetails already sees it. A non-zero code keeps the old cache.
                if (code == 0) {

                    // 解析返回信息
                    try {
                        //得到一个jsonarray
                        skuArray = new JSONArray(result);
                        Log.d("skuArray::", result.toString());

                        BridgeJS.onGetSKUDataList(result);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    /**
     * 获取第三方账号信息，并检查是否可以绑定
     *
     * @param channel 平台类型
     */
    public static void checkSnsInfo(String channel) {
        // This runs two SDK steps: fetch the third-party account for channel, then check it.
        // Scripts receive only the check result, and a failed fetch is only logged, so they get no
        // reply in that case.
        SDKCallBack.Base1 _checkCallback = new SDKCallBack.Base1() {
            @Override
            public void callback(int code, String result) {
                BridgeJS.checkSnsInfoCallback(result);
            }
        };
        SDKCallBack snsInfoCallback = new SDKCallBack<SnsInfo>() {
            @Override
            public void call(int code, SnsInfo snsInfo, String result) {
                if (code == 0 && snsInfo != null) {
                    SDKAPI.getIns().checkSnsInfo(snsInfo, _checkCallback);
                } else {
                    SDKLog.i("getSnsInfo fail for " + result);
                }
            }
        };
        SDKAPI.getIns().getSnsInfo(channel, snsInfoCallback);
    }

    /**
     * 第三方帐号绑定登陆
     *
     * @param channel 平台类型
     */
    public static void bindAccountByChanel(String channel) {
        // 第二次登录
        SDKCallBack.Login _bindCallback = new SDKCallBack.Login() {
            @Override
            public void callback(int code, String result) {
                try {
                    Log.e("_bindCallback::", result);
                    JSONObject jo = new JSONObject();
                    jo.put("code", code);
                    jo.put("msg", new JSONObject(result));
                    // The relogin starts before scripts get the bind result, but its outcome
                    // arrives separately through loginCallback. Scripts receive the code, with the
                    // parsed result as msg.
                    if (code == 0) {
                        SDKAPI.getIns().loginBySnsInfo(snsInfo, loginCallback);
                    }
                    BridgeJS.onBindResult(jo.toString());
                } catch (Exception e) {
                    SDKLog.i("exception " + e.getMessage());
                }
            }
        };
        // 第一次检查
        SDKCallBack.Base1 _checkCallback = new SDKCallBack.Base1() {
            @Override
            public void callback(int code, String result) {
                // A failed check ends the chain without any reply to scripts.
                if (code == 0) {
                    String userId = userInfo.optString("userId");
                    SDKAPI.getIns().bindBySnsId(snsInfo, userId, _bindCallback);
                }
            }
        };
        SDKCallBack snsInfoCallback = new SDKCallBack<SnsInfo>() {
            @Override
            public void call(int code, SnsInfo _snsInfo, String result) {
                // The fetched account is saved in snsInfo so that the later bind and relogin steps
                // use the same one. A failed fetch sends the raw result to scripts.
                if (code == 0 && _snsInfo != null) {
                    snsInfo = _snsInfo;
                    SDKAPI.getIns().checkSnsInfo(snsInfo, _checkCallback);
                } else {
                    SDKLog.i("getSnsInfo fail for " + result);
                    BridgeJS.onBindResult(result);
                }
            }
        };
        // This starts the chain getSnsInfo, checkSnsInfo, bindBySnsId (bound to the logged-in
        // userId), then loginBySnsInfo on bind success.
        SDKAPI.getIns().getSnsInfo(channel, snsInfoCallback);

    }

    /**
     * 复制文本至剪切板
     *
     * @param text 复制的文本
     */
    public static void copyText(String text) {
        // Needs init to have set ctx; the clip is saved with a null label.
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    private static void _setUserInfo() {
    }

    // 退出游戏，成功后关闭当前Activity
    public static void exitGame() {
        // The activity is finished only when the SDK reports exit code 0; any other code keeps the
        // game running.
        SDKAPI.getIns().exit(new SDKCallBack.Exit() {
            @Override
            public void callback(int exitCode) {
                if (exitCode == 0) {
                    act.finish();
                }
            }
        });
    }
}
