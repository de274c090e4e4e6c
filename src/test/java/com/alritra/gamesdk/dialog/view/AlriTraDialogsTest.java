/*
 * Shows each SDK dialog on a Robolectric activity and checks its texts, its fallbacks for null or
 * empty text, and its window size. Also checks the index each button reports and whether a click
 * closes the dialog or leaves it open for the listener. Views are found by resource id name
 * through ResourceUtil.
 */
package com.alritra.gamesdk.dialog.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.*;
import android.webkit.*;
import android.widget.TextView;

import com.alritra.gamesdk.api.AiHelpApi;
import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlriTraDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final int theme = ResourceUtil.getStyleId(activity, "sdk_dialog_style");
    private final List<Object> got = new ArrayList<>();
    /**
     * Logs button indexes and "close" in the order the dialog reports them.
     */
    private final SDKDialog.Two two = new SDKDialog.Two() {
        public void onButtonClick(Dialog dialog, int index) {
            got.add(index);
        }

        public void onClose(Dialog dialog) {
            got.add("close");
        }
    };

    private static <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getId(dialog.getContext(), id));
    }

    /** Shows the dialog; answers the texts of those views joined by "|". */
    private static String show(Dialog dialog, String... ids) {
        dialog.show();
        List<String> texts = new ArrayList<>();
        for (String id : ids) {
            texts.add(((TextView) view(dialog, id)).getText().toString());
        }
        return String.join("|", texts);
    }

    private static void click(Dialog dialog, String... ids) {
        for (String id : ids) {
            view(dialog, id).performClick();
        }
    }

    @Test
    public void oneButtonDialogFallsBackToResourceTextsAndShowsTheHelpIconOnlyWithAHandler() {
        // Clears the shared help-icon handler so that the icon starts hidden.
        AiHelpApi.getInstance().setOnClickAihelpIconInSDK(null);
        Dialog plain = new AlriTraOneBtnDialog(activity, null, "", null, theme);
        // The null title and null button fall back to Notice and OK, while the empty content stays
        // empty.
        assertEquals("Notice||OK", show(plain, "title", "content", "submit"));
        assertEquals(View.GONE, view(plain, "sdk_image_ai_help").getVisibility());
        // 300dp is wider than 85% of the 320-pixel screen, so that cap applies.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85f), plain.getWindow().getAttributes().width);
        // With no listener, submit closes the dialog.
        click(plain, "submit");
        assertFalse(plain.isShowing());

        AiHelpApi.getInstance().setOnClickAihelpIconInSDK(v -> got.add("help"));
        AlriTraOneBtnDialog dialog = new AlriTraOneBtnDialog(activity, "T", "C", "Go", theme);
        dialog.setListener(d -> got.add("go"));
        assertEquals("T|C|Go", show(dialog, "title", "content", "submit"));
        // The help icon goes to the AiHelpApi handler and submit goes to the listener, and the
        // dialog stays open.
        click(dialog, "sdk_image_ai_help", "submit");
        assertEquals(List.of("help", "go"), got);
        assertTrue(dialog.isShowing());
        // Reset so that later tests see no handler.
        AiHelpApi.getInstance().setOnClickAihelpIconInSDK(null);
    }

    @Test
    public void twoButtonDialogReportsSubmit0AndCancel1AndItsCloseKeepsTheListenerOfShowTime() {
        AlriTraTwoBtnDialog dialog = new AlriTraTwoBtnDialog(activity, "", null, "Left", "", theme);
        // The empty title and empty cancel label fall back to Notice and Cancel, and the null
        // content shows empty.
        assertEquals("Notice||Left|Cancel", show(dialog, "title", "content", "submit", "cancel"));
        click(dialog, "cancel");
        assertFalse(dialog.isShowing());
        dialog.show();
        // The listener is set after show(), and submit reports 0 and cancel 1 to it. The close
        // icon still uses the listener held at show time, which is none, so no close event is
        // logged and the dialog shuts.
        dialog.setListener(two);
        click(dialog, "submit", "cancel", "sdk_image_close");
        assertEquals(List.of(0, 1), got);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginConfirmDialogReportsSubmit1AndCancel0() {
        AlriTraLoginConfirmDialog dialog = new AlriTraLoginConfirmDialog(activity, theme, "C", "Old", null);
        // The null submit label falls back to New account; content and cancel show as given.
        assertEquals("C|Old|New account", show(dialog, "content", "cancel", "submit"));
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, dialog.getWindow().getAttributes().height);
        // Without a listener, submit closes the dialog; with one, neither button does.
        click(dialog, "submit");
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.setListener(two);
        click(dialog, "submit", "cancel");
        // The indexes here are the reverse of the two-button dialog: submit reports 1 and cancel
        // reports 0.
        assertEquals(List.of(1, 0), got);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void warningDialogShowsItsTextAndContinueGoesToTheListenerOfClickTimeElseCloses() {
        AlritraWarningDialog dialog = new AlritraWarningDialog(activity, "Careful", theme);
        assertEquals("Careful", show(dialog, "warning_tips"));
        // Continue reaches the listener that is set at click time; once that listener is cleared,
        // continue closes the dialog.
        dialog.setListener(d -> got.add("continue"));
        click(dialog, "continue_button");
        assertEquals(List.of("continue"), got);
        dialog.setListener(null);
        click(dialog, "continue_button");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void protocolDialogLoadsItsPageUncachedAndClosesWithTheListener() {
        AlriTraProtocolDialog dialog = new AlriTraProtocolDialog(activity, "https://example.com/terms", theme);
        dialog.setListener(two);
        show(dialog);
        WebView page = view(dialog, "content");
        assertEquals("https://example.com/terms", shadowOf(page).getLastLoadedUrl());
        // The page must load with the cache disabled.
        assertEquals(WebSettings.LOAD_NO_CACHE, page.getSettings().getCacheMode());
        click(dialog, "sdk_image_close");
        // The close icon shuts the dialog and calls onClose.
        assertFalse(dialog.isShowing());
        assertEquals(List.of("close"), got);
    }
}
