/*
 * Robolectric tests of TyYDBaseDialog shown over the game's activity after SDK set-up. Clickable
 * spans in its content keep their action but are restyled, and the window is 90% of the display
 * width. Only the two buttons dismiss it, and the confirm listener runs after dismissal.
 */
package com.alritra.gamecenter.android.third.hwLogin.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.text.*;
import android.text.style.*;
import android.view.View;
import android.widget.TextView;

import com.cocos.game.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TyYDBaseDialogTest {
    private final GameHarness game = new GameHarness();
    /**
     * Filled by the confirm listener: index 0 holds the view it received, index 1 whether the
     * dialog was still showing at that moment.
     */
    private final Object[] confirmed = {null, null};
    private TyYDBaseDialog dialog;

    /** Shown with the SDK initialised (its style and size come from the SDK's activity); answers the content view. */
    private TextView show(CharSequence content) {
        Activity activity = game.start();
        game.initSdk();
        dialog = new TyYDBaseDialog(activity, v -> {
            confirmed[0] = v;
            confirmed[1] = dialog.isShowing();
        });
        dialog.setContent(content);
        dialog.show();
        return (TextView) dialog.findViewById(dialog.getWindow().getDecorView(), "tv_ty_sdk_yd_login_base_ui_content");
    }

    @Test
    public void contentLinksKeepTheirActionButAreDrawnBlueWithoutUnderline() {
        boolean[] clicked = {false};
        ClickableSpan link = new ClickableSpan() {
            public void onClick(View widget) {
                clicked[0] = true;
            }
        };
        SpannableString text = new SpannableString("Read the terms");
        // The link covers characters 9 to 14, the word "terms".
        text.setSpan(link, 9, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView content = show(text);

        Spanned shown = (Spanned) content.getText();
        TextPaint paint = new TextPaint();
        // Every style over the link range is applied to one paint. Spans other than the original
        // link are clicked, so clicked[0] proves they pass the click on to it.
        for (CharacterStyle style : shown.getSpans(9, 14, CharacterStyle.class)) {
            style.updateDrawState(paint);
            if (style != link) {
                ((ClickableSpan) style).onClick(content);
            }
        }
        assertTrue(clicked[0]);
        assertEquals(Color.parseColor("#FF1677FF"), paint.getColor());
        assertFalse(paint.isUnderlineText());
        // The caller's SpannableString still holds only its own link, so the dialog restyles a
        // copy.
        assertArrayEquals(new Object[]{link}, text.getSpans(0, text.length(), Object.class));
        int displayWidth = game.top().getWindowManager().getDefaultDisplay().getWidth();
        // For example, a 480-pixel display gives a 432-pixel window; the int cast drops any
        // fraction.
        assertEquals((int) (displayWidth * 0.9), dialog.getWindow().getAttributes().width);
    }

    @Test
    public void onlyTheButtonsCloseItAndConfirmTellsTheListenerAfterClosing() {
        assertEquals("plain", show("plain").getText().toString());
        // Back is ignored, and the dialog stays open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertTrue(game.click("btn_ty_sdk_privacy_confirm_cancel"));
        assertFalse(dialog.isShowing());
        // Cancel dismisses without calling the confirm listener.
        assertNull(confirmed[0]);

        dialog.show();
        assertTrue(game.click("btn_ty_sdk_privacy_confirm_ok"));
        assertFalse(dialog.isShowing());
        assertEquals(dialog.findViewById(dialog.getWindow().getDecorView(), "btn_ty_sdk_privacy_confirm_ok"), confirmed[0]);
        // The listener ran only after the dialog was dismissed, and it received the OK button
        // itself.
        assertEquals(false, confirmed[1]);
    }
}
