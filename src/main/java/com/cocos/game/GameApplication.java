/*
 * Runs process-wide startup for the game. On creation it records itself in the static Instance
 * field and forwards lifecycle events to the logging and game SDKs. It wipes downloaded remote
 * assets after an app upgrade, starts the help and push SDKs, and may report an open-game event
 * through the script bridge. Helper methods here reach the application through Instance rather
 * than this, so the order of steps in onCreate matters.
 */
package com.cocos.game;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.calrivik.log.GASDKFactory;
import com.cocos.game.SDK.ChannelConfig;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.pushbase.PushSDKManager;

import java.io.File;

import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class GameApplication extends Application implements OnAIHelpInitializedCallback {

    /**
     * Null until onCreate assigns it; clearLocalRemoteAsset and getWritablePath dereference it.
     */
    public static GameApplication Instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before clearLocalRemoteAsset, which calls methods on Instance; assigning it
        // later would make those calls hit null and fall into the restart path.
        Instance = this;
        GASDKFactory.onApplicationCreate(this);
        SDKAPI.getIns().onApplicationCreate(this);
        clearLocalRemoteAsset();
        initSDK();
        initAIHelp();
        PushSDKManager.getInstance().applicationCreate(this);

        reportOpenGameEvent();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so the game SDK receives the base
        // context before its onApplicationCreate hook runs.
        SDKAPI.getIns().onAttachBaseContext(base, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKAPI.getIns().onConfigurationChanged(newConfig);
    }

    public void initSDK() {

    }

    public void initAIHelp() {
        // Key, domain, app id and language all come from ChannelConfig; the outcome arrives later
        // in onAIHelpInitialized through the callback registered on the next line.
        AIHelpSupport.init(this, ChannelConfig.AIHelpAppKey, ChannelConfig.AIHelpDomain, ChannelConfig.AIHelpAppId, ChannelConfig.AIHelpLang);
        AIHelpSupport.setOnAIHelpInitializedCallback(this);
    }

    @Override
    public void onAIHelpInitialized(boolean isSuccess, String message) {

    }

    public void reportOpenGameEvent() {

        SharedPreferences preferences = getSharedPreferences( "af_event", Context.MODE_PRIVATE);
        // The counter defaults to 1 when absent, so a report goes out only when a stored value
        // other than 1 exists. For example, a stored 2 sends {"times":2, "value": 0} and then
        // writes 2 again.
        int openCount = preferences.getInt("open_game", 1);
        if (openCount != 1) {
            BridgeJS.reportData("open_game", "{\"times\":" + openCount + ", \"value\": 0}");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("open_game", 2);
            editor.apply();
        }
    }

    public void clearLocalRemoteAsset() {
        try {

            String packageName = GameApplication.Instance.getPackageName();
            PackageManager pm =
                    GameApplication.Instance.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);

            long curAppVersionCode = 0;
            // API 28 (P) and later expose the long version code; older releases only have the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                curAppVersionCode = packageInfo.getLongVersionCode();
                System.out.println("curAppVersionCode:: " + String.valueOf(curAppVersionCode));
            } else {
                curAppVersionCode = packageInfo.versionCode;
                System.out.println("curAppVersionCode:: " + String.valueOf(curAppVersionCode));
            }

            SharedPreferences preferences = this.getSharedPreferences("appVersionInfo", Context.MODE_PRIVATE);
            // Defaults to -1 when nothing is stored yet, so a first run compares lower than any
            // positive version code and clears the folder. For example, stored 41 and installed 42
            // deletes the folder, while stored 42 and installed 42 keeps it.
            long oldAppVersionCode = preferences.getLong("appVersion", -1);
            if (oldAppVersionCode < curAppVersionCode) {
                String remoteAssetPath = GameApplication.Instance.getWritablePath() + "/sg-remote-asset";
                deleteDirWihtFile(new File(remoteAssetPath));
                System.out.println("版本号更新，清除本地老资源  " + remoteAssetPath);

            }
            // The current code is saved even when nothing was deleted, so the wipe happens only on
            // the first launch after the version rises.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("appVersion", curAppVersionCode);
            editor.apply();

        } catch (Exception e) {
            // Any exception in the block, such as a NameNotFoundException from getPackageInfo,
            // relaunches AppActivity in a fresh task and ends the process through restartApp.
            this.restartApp(this.getApplicationContext());
            e.printStackTrace();
        }
    }

    public String getWritablePath() {
        // This is the app-private files directory; clearLocalRemoteAsset appends sg-remote-asset
        // to it.
        return GameApplication.Instance.getApplicationContext().getFilesDir().toString();
    }

    public void deleteDirWihtFile(File dir) {
        // Returns at once for null, missing or non-directory input. Children are removed
        // depth-first before the directory itself because File.delete only removes empty
        // directories. A delete that fails is not reported.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    public void restartApp(Context context) {
        //获取启动应用的 Intent
        Intent intent = new Intent(context, AppActivity.class);
        // NEW_TASK lets a non-activity context start an activity, and CLEAR_TASK discards the
        // existing task so AppActivity becomes its only activity before the process exits.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        //杀掉以前进程
        System.exit(0);
    }


}
