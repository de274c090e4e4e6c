/*
 * Runs a charge through GameHarness. While an INewPayUILogic is set, PayUIManager hands it the
 * product result and the original request before the charge callback fires; once the logic is set
 * to null it stops. got records, in order, what the logic received and then the callback's code.
 */
package com.alritra.gamesdk.pay.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.pay.model.response.ProductInfoResult;
import com.cocos.game.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayUIManagerTest {
    private final GameHarness game = new GameHarness();
    private final List<Object> got = new ArrayList<>();

    /** Charges and waits for the answer (the first request can outlast one settle). */
    private void charge(PayEventData.PayReq req) {
        // An array so the lambda can set it. ArrayList.add returns true, so the same expression
        // records the code and ends the loop.
        boolean[] answered = {false};
        SDKAPI.getIns().charge(req, (code, msg) -> answered[0] = got.add(code));
        // Settles at most 40 times. If no answer comes, the assertion on got fails rather than
        // this loop.
        for (int i = 0; i < 40 && !answered[0]; i++) {
            game.settle();
        }
    }

    @Test
    public void theNewPayUiGetsTheChargeAnswerUntilItIsTurnedOff() {
        game.start();
        game.initSdk();
        PayUIManager manager = PayUIManager.getInstance();
        manager.setNewPayUILogic(new INewPayUILogic() {
            public void onChargeBack(ProductInfoResult result, PayEventData.PayReq payReq) {
                got.add(result.productInfo.prodId);
                got.add(payReq);
            }

            public Dialog creatPayWaitingDialog(Activity a, ProductInfo info, String title, String bottom, int vip) {
                return null;
            }
        });
        PayEventData.PayReq req = new PayEventData.PayReq();
        req.prodId = "gem60";
        charge(req);
        // Product id and request come before the code 0, so onChargeBack runs before the charge
        // callback.
        assertEquals(List.of("gem60", req, 0), got);
        assertTrue(manager.supportNewPayUI());

        manager.setNewPayUILogic(null);
        got.clear();
        charge(req);
        // With the logic removed, only the callback's code arrives.
        assertEquals(List.of(0), got);
        assertFalse(manager.supportNewPayUI());
    }
}
