package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.model.HelpAsyncEventListener;
import com.alritra.gamesdk.model.HelpEventType;
import com.alritra.gamesdk.model.HelpShowParam;
import com.alritra.gamesdk.model.HelpUserConfig;
import com.alritra.gamesdk.model.ServerLangEnum;

/**
 * A help (customer service) SDK as AiHelpApi uses it.
 */
public interface SDKHelp {

    void registerAsyncEventListener(HelpEventType eventType, HelpAsyncEventListener listener);

    void show(HelpShowParam param);

    void setLoginUserInfo(HelpUserConfig config);

    void logout();

    void resetUserInfo();

    void updateLanguage(ServerLangEnum newLang);

    void fetchUnreadMessageCount();

    void uploadLog(String description);

    void close();

    void enableLog();

    String getSdkVersion();

    boolean isShowing();

    /**
     * Used when no help SDK is registered: does nothing, returns "" and false.
     */
    class Empty implements SDKHelp {

        @Override
        public void registerAsyncEventListener(HelpEventType eventType, HelpAsyncEventListener listener) {
        }

        @Override
        public void show(HelpShowParam param) {
        }

        @Override
        public void setLoginUserInfo(HelpUserConfig config) {
        }

        @Override
        public void logout() {
        }

        @Override
        public void resetUserInfo() {
        }

        @Override
        public void updateLanguage(ServerLangEnum newLang) {
        }

        @Override
        public void fetchUnreadMessageCount() {
        }

        @Override
        public void uploadLog(String description) {
        }

        @Override
        public void close() {
        }

        @Override
        public void enableLog() {
        }

        @Override
        public String getSdkVersion() {
            return "";
        }

        @Override
        public boolean isShowing() {
            return false;
        }
    }
}
