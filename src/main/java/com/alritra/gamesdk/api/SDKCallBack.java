/*
 * Defines the callback shapes the SDK reports results through. There is one generic call carrying
 * a code, data and a message, plus nested single-method interfaces for flows such as login, pay,
 * exit and user info.
 */
package com.alritra.gamesdk.api;

/**
 * Result callback of the SDK: a code (0 is success unless a caller says otherwise), the data and a
 * message. The nested interfaces are the plain callbacks the facade methods take.
 */
public interface SDKCallBack<T> {

    void call(int code, T data, String msg);

    interface Login {
        void callback(int code, String msg);
    }

    interface Extend {
        void callback(int code, String msg);
    }

    interface Base1 {
        void callback(int code, String msg);
    }

    interface Pay {
        void callback(int code, String msg);
    }

    interface UserInfo {
        void callback(int code, String msg);
    }

    interface Exit {
        void callback(int code);
    }

    interface Weixin {
        void callback(int code);
    }

    interface Sns {
        /**
         * The only callback here that returns a value, an int handed back to the code that invoked
         * it.
         */
        int callback(int code, String msg);
    }

    interface SimpleDeviceInfoCallback {
        void onOriginalDeviceID(String id);
    }

    interface UserAction {
        void onAction(int code, String msg);
    }
}
