/*
 * Connects AppsFlyer tracking to the game SDK. init asks the SDK for the raw device id, caches it
 * in GlobalStaticData and attaches it to AppsFlyer as additional data. Purchase and other events
 * go through the SDK's AppsFlyer report call rather than straight to AppsFlyerLib.
 */
package com.cocos.game.SDK;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.cocos.game.AppActivity;
import com.cocos.game.GlobalStaticData;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerImpl {
    public static  void  init(Activity activity){

         // The id arrives in a callback, so GlobalStaticData.DeveceId stays empty until the
         // callback runs.
         SDKAPI.getIns().getDeviceId(new SDKCallBack.SimpleDeviceInfoCallback() {
            /**
             * SDK返回的原始的deviceID
             *
             * @param deviceID
             */
            @Override
            public void onOriginalDeviceID(String deviceID) {

                Map<String, Object> conversionData = new HashMap<>(1);
                conversionData.put("device_id", deviceID);
                Log.d("getDeviceId ", "deviceId = " + deviceID);
                GlobalStaticData.DeveceId = deviceID;
                AppsFlyerLib.getInstance().setAdditionalData(conversionData);
            }
        });


    }

    public static void postPurchaseEvent(String ammount,String currency,String productID){
        Map<String, Object> eventValues = new HashMap<>();
        // The values are stored as given, as strings, under AppsFlyer's standard revenue, currency
        // and content-id keys; for example, ("0.99","USD","gem_01") becomes a purchase event with
        // those three entries.
        eventValues.put(AFInAppEventParameterName.REVENUE, ammount);
        eventValues.put(AFInAppEventParameterName.CURRENCY, currency);
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, productID);
        logEvent(AFInAppEventType.PURCHASE, eventValues);
    }

    public static void logEvent(String eventName,Map<String, Object>data){

        // The entries are copied into a new map, so later changes to data do not affect what is
        // reported.
        HashMap hashMap = new HashMap<>();
        hashMap.putAll(data);
        SDKAPI.getIns().appsFlyerEventReport(eventName, hashMap);
    }

    public static void setUserId(String userId,AppActivity context){
    }


    public static String getAppsFlyerId(){

       // The UID is read with AppActivity.Instance as context, so the activity must already exist.
       return AppsFlyerLib.getInstance().getAppsFlyerUID(AppActivity.Instance);
    }
}
