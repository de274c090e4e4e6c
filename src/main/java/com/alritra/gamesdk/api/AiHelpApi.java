/*
 * Acts as a single shared entry point for the in-game help service. It forwards each call to the
 * first SDKHelp registered in HelpSDKs. If none is registered, it forwards to a fresh
 * SDKHelp.Empty, so callers never get null. The delegate is looked up again on every call, so an
 * SDK registered after getInstance is still reached. The class also stores a custom init param and
 * an icon click listener that callers set and read back; nothing in this class uses them.
 */
package com.alritra.gamesdk.api;

import android.view.View;

import com.alritra.gamecenter.android.thirdSDK.SDKHelp;
import com.alritra.gamecenter.android.thirdSDK.manager.HelpSDKs;
import com.alritra.gamesdk.model.HelpAsyncEventListener;
import com.alritra.gamesdk.model.HelpEventType;
import com.alritra.gamesdk.model.HelpInitParam;
import com.alritra.gamesdk.model.HelpShowParam;
import com.alritra.gamesdk.model.HelpUserConfig;
import com.alritra.gamesdk.model.ServerLangEnum;

public class AiHelpApi {

    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile AiHelpApi sIns;

    private AiHelpApi() { }

    public static AiHelpApi getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing first callers from each creating one.
        if (sIns == null) {
            synchronized (AiHelpApi.class) {
                if (sIns == null) {
                    sIns = new AiHelpApi();
                }
            }
        }
        return sIns;
    }

    /**
     * 是否支持AI客服
     *
     * @return 是否支持AI客服
     */
    public boolean isSupportAiHelper() {
        // Both conditions must hold: a null list and an empty list both count as no help SDK.
        return HelpSDKs.get().getAll() != null && !HelpSDKs.get().getAll().isEmpty();
    }


    /**
     * Only index 0 is used, so when several help SDKs are registered the others are never called.
     * The Empty fallback is a new object each time and is not kept.
     */
    private SDKHelp getHelperInstance() {
        if (isSupportAiHelper()) {
            return HelpSDKs.get().getAll().get(0);
        } else {
            return new SDKHelp.Empty();
        }
    }

    /**
     * 注册监听
     * @param eventType  事件类型
     * @param listener 监听器
     */
    public void registerAsyncEventListener(HelpEventType eventType, HelpAsyncEventListener listener) {
        // If no help SDK exists yet, the listener goes to a throwaway Empty instance and is not
        // carried over to an SDK registered later, so register after the help SDK is in HelpSDKs.
        getHelperInstance().registerAsyncEventListener(eventType, listener);
    }

    /**
     * AI客服展示
     * 弹框展示AI客服页面
     * @param param 展示AI客服页面的配置
     */
    public void show(HelpShowParam param) {
        getHelperInstance().show(param);
    }

    /**
     * 设置用户信息
     * @param config 用户信息
     */
    public void setLoginUserInfo(HelpUserConfig config) {
        getHelperInstance().setLoginUserInfo(config);
    }

    /**
     * 登出
     */
    public void logout() {
        getHelperInstance().logout();
    }

    /**
     * 重置用户信息
     */
    public void resetUserInfo() {
        getHelperInstance().resetUserInfo();
    }

    /**
     * 更新SDk语言
     * @param newLang 语言
     */
    public void updateLanguage(ServerLangEnum newLang) {
        getHelperInstance().updateLanguage(newLang);
    }

    /**
     * 获取未读消息数
     */
    public void fetchUnreadMessageCount() {
        getHelperInstance().fetchUnreadMessageCount();
    }

    /**
     * 上传AiHelp SDK 日志
     * @param description 描述
     */
    public void uploadLog(String description) {
        getHelperInstance().uploadLog(description);
    }

    public void close() {
        getHelperInstance().close();
    }

    public void enableLog() {
        getHelperInstance().enableLog();
    }

    public String getSdkVersion() {
        // Whatever the current delegate returns, including the Empty fallback's value when no help
        // SDK is registered.
        return getHelperInstance().getSdkVersion();
    }

    public boolean isShowing() {
        return getHelperInstance().isShowing();
    }



    /**
     * Plain fields with no locking, written and read through the setters and getters below.
     */
    private HelpInitParam initParam;
    private View.OnClickListener mOnClickAihelpIconListener;

    public HelpInitParam getCustomInitParam() {
        return initParam;
    }


    public View.OnClickListener getOnClickAihelpIconInSDK() {
        return mOnClickAihelpIconListener;
    }

    public void setCustomInitParam(HelpInitParam initParam) {
        this.initParam = initParam;
    }

    public void setOnClickAihelpIconInSDK(View.OnClickListener onClickAihelpIcon) {
        mOnClickAihelpIconListener = onClickAihelpIcon;
    }
}
