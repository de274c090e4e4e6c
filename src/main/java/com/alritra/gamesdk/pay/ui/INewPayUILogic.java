/*
 * onChargeBack receives the product answer together with the pay request, and
 * creatPayWaitingDialog builds a waiting dialog from a product, two titles and a VIP level.
 */
package com.alritra.gamesdk.pay.ui;

import android.app.Activity;
import android.app.Dialog;

import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.pay.model.response.ProductInfoResult;

/**
 * The new pay UI a game can plug into {@link PayUIManager}.
 */
public interface INewPayUILogic {

    void onChargeBack(ProductInfoResult productInfoResult, PayEventData.PayReq payReq);

    Dialog creatPayWaitingDialog(Activity activity, ProductInfo productInfo, String title, String bottomTitle, int vipLevel);
}
