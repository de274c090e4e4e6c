/*
 * Each payment and diamond-consumption entry point here only sends one "sdk_c_verify" tracking
 * event through GASDKMnanger. The event carries the class name, a method name and a line number
 * taken from the current stack trace. None of the arguments is read, and no callback or listener
 * passed in is ever invoked, so callers get no result through them. The class also keeps one
 * boolean about showing the pay view, reached through a lazily created shared instance.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;

/**
 * 钻石计费，各接口仅上报调用位置
 */
public class AlriTraDiamond {


    /**
     * Starts false and changes only through setCanShowPayView. It is not volatile, so writes and
     * reads from different threads are not ordered.
     */
    private boolean canShowPayView = false;

    private static AlriTraDiamond ins;

    /**
     * Lazy creation with no locking, so the first call should come from a single thread or two
     * instances could be built.
     */
    public static AlriTraDiamond getIns() {
        if (ins == null) {
            ins = new AlriTraDiamond();
        }
        return ins;
    }

    private AlriTraDiamond() {

    }


    /**
     * Nothing in this class calls either method of this interface, including requestDiamondList,
     * which accepts one.
     */
    public interface DiamondCallback {
        void onSuccess(int code, String message);

        void onFailure(int code, String message);
    }

    public void requestDiamondList(final DiamondCallback dlc) {
        // Index 2 is a fixed offset into the current thread's stack. Which frame it names (this
        // method or its caller) depends on how many runtime frames sit above it, so moving this
        // call into a helper shifts both values. The stack is captured twice, once for the name
        // and once for the line.
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_event_tips", "AlriTraDiamond")
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
    }

    public void pay(String productListID,
                    String channelCoinId,
                    String extraInfo,
                    SDKCallBack.Pay callBack) {
        // The product ids, extraInfo and callBack are not used; callBack is never called.
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_event_tips", "AlriTraDiamond")
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
    }


    /**
     * As with DiamondCallback, nothing here ever calls onSuccess, onFail or onCancel.
     */
    public interface DanjiPurchaseListener {
        void onSuccess(String message);

        void onFail(String message);

        void onCancel(String message);
    }

    public void buyDanJiProds(String productListID,
                              String productID,
                              String gameUserID,
                              final DanjiPurchaseListener callBack) {
        // The listener and all ids are ignored; only the tracking event is sent.
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_event_tips", "AlriTraDiamond")
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));
    }


    public void buyCoinDirect(String productListID,
                              String channel_product_id,
                              String amount,
                              String extraInfo,
                              SDKCallBack.Pay payCallBack) {
        // Both buyCoinDirect overloads give the same method name, so in the event they differ only
        // by line number.
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_event_tips", "AlriTraDiamond")
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));

    }

    public void buyCoinDirect(String productListID,
                              String channel_product_id,
                              String amount,
                              String extraInfo,
                              String channelId,
                              SDKCallBack.Pay payCallBack) {
        // channelId and every other argument are ignored, just as in the shorter overload.
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_event_tips", "AlriTraDiamond")
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));

    }


    public void consumeDiamond(String gameUserID,
                               String productID,
                               String productFullName,
                               String gameOrderID,
                               String galaxyOrderID,
                               SDKCallBack.Pay payCallBack) {
        // None of the order ids reaches the event; payCallBack is never called.
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_event_tips", "AlriTraDiamond")
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));

    }

    public void payDiamond(final String gameUserID, final String productID, final String productFullName, final String gameOrderID,
                           final String galaxyOrderID, final SDKCallBack.Pay payCallBack) {
        // Both payDiamond overloads share a method name, so the line number is what tells them
        // apart.
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_event_tips", "AlriTraDiamond")
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));


    }


    public void payDiamond(final String gameUserID, final String productID, final String productFullName, final String gameOrderID,
                           final String galaxyOrderID, final boolean needPerformanceStat, final SDKCallBack.Pay payCallBack) {
        // needPerformanceStat has no effect; the event is the same as for the shorter overload.
        GASDKMnanger.getGASDK().track("sdk_c_verify",
                SDKParamsBuilder
                        .newInstance()
                        .append("sdk_event_tips", "AlriTraDiamond")
                        .append("sdk_interface_type", Thread.currentThread().getStackTrace()[2].getMethodName())
                        .append("sdk_code_line", String.valueOf(Thread.currentThread().getStackTrace()[2].getLineNumber())));

    }

    public boolean canShowPayView() {
        return canShowPayView;
    }

    public void setCanShowPayView(boolean canShowPayView) {
        this.canShowPayView = canShowPayView;
    }

}
