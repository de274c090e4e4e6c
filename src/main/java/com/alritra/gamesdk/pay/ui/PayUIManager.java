/*
 * Singleton that forwards payment UI requests to an optional INewPayUILogic implementation
 * registered through setNewPayUILogic. When none is set, onChargeBack does nothing,
 * createPayWaitingDialog returns null and supportNewPayUI reports false. Registering null returns
 * the manager to that state.
 */
package com.alritra.gamesdk.pay.ui;

import android.app.Activity;
import android.app.Dialog;

import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.pay.model.response.ProductInfoResult;
import com.alritra.gamesdk.util.SDKLog;

public class PayUIManager {
    private INewPayUILogic mNewLogicUI;

    private PayUIManager() {

    }

    private static volatile PayUIManager sIns;

    public static PayUIManager getInstance() {
        if (sIns == null) {
            synchronized (PayUIManager.class) {
                if (sIns == null) {
                    sIns = new PayUIManager();
                }
            }
        }
        return sIns;
    }

    public void onChargeBack(ProductInfoResult productInfoResult, PayEventData.PayReq payReq) {
        SDKLog.d("PayUIManager,onChargeBack, productInfoResult:" + productInfoResult + ",payReq:" + payReq + ", mNewLogicUI:" + mNewLogicUI);
        // The field is read once into a local, so a change to null between the check and the call
        // cannot cause a NullPointerException. createPayWaitingDialog reads the field the same
        // way.
        INewPayUILogic logic = mNewLogicUI;
        if (logic != null) {
            logic.onChargeBack(productInfoResult, payReq);
        }
    }


    /**
     * @param activity 创建时使用的活动
     * @return 新版充值UI的等待Dialog。
     * null表示未设置新版充值UI逻辑
     */
    public Dialog createPayWaitingDialog(Activity activity, ProductInfo productInfo, String title, String bottomTitle, int vipLevel) {
        INewPayUILogic logic = mNewLogicUI;
        if (logic != null) {
            return logic.creatPayWaitingDialog(activity, productInfo, title, bottomTitle, vipLevel);
        }
        return null;
    }


    /**
     * 设置对新版充值UI逻辑的实现。
     *
     * @param logic 新版充值UI逻辑的实现
     */
    public void setNewPayUILogic(INewPayUILogic logic) {
        SDKLog.d("PayUIManager,setNewPayUILogic,logic:" + logic);
        mNewLogicUI = logic;
    }

    /**
     * 是否此对象支持新版UI。
     */
    public boolean supportNewPayUI() {
        return mNewLogicUI != null;
    }
}
