/*
 * Process-wide holder for one local-delivery listener, created lazily with double-checked locking
 * on a volatile field. getListener returns null until setLocalDeliverListener is called, and each
 * call replaces the previous listener.
 */
package com.alritra.gamesdk.pay;

/**
 * 本地发货功能
 */
public class LocalDeliverManager {
    private static volatile LocalDeliverManager mIns;
    private LocalDeliverListener mListener;

    public static LocalDeliverManager getIns() {
        if (mIns == null) {
            synchronized (LocalDeliverManager.class) {
                if (mIns == null) {
                    mIns = new LocalDeliverManager();
                }
            }
        }
        return mIns;
    }

    private LocalDeliverManager() {

    }

    public LocalDeliverListener getListener() {
        return mListener;
    }

    public void setLocalDeliverListener(LocalDeliverListener listener) {
        this.mListener = listener;
    }
}
