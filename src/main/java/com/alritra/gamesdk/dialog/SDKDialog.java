/*
 * Groups the listener interfaces that the SDK dialogs report button presses through. All of them
 * extend Base, whose onClose does nothing by default, so implementers override it only when they
 * need it.
 */
package com.alritra.gamesdk.dialog;

import android.app.Dialog;

import com.alritra.gamesdk.event.data.PayEventData;

/**
 * Listeners of the SDK dialogs. Every dialog's close button dismisses it and then calls onClose.
 */
public interface SDKDialog {

    interface Base {
        default void onClose(Dialog dialog) {
        }
    }

    interface One extends Base {
        void onButtonClick(Dialog dialog);
    }

    interface Two extends Base {
        void onButtonClick(Dialog dialog, int index);
    }

    interface SMS extends Base {
        void onButtonClick(Dialog dialog, int index);

        void onGetCode(Dialog dialog, int type);
    }

    interface Fail extends Base {
        void onButtonClick(Dialog dialog);
    }

    interface More extends Base {
        void onButtonClick(Dialog dialog, PayEventData.PayData data);
    }
}
