/*
 * Robolectric tests of the HW login views. They check that the scroll view around the buttons caps
 * its height, that LoginButton fills in its title, icon and optional tag, and that HwLoginActivity
 * closes its loading dialog when paused after finishing.
 */
package com.alritra.gamecenter.android.third.hwLogin;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.*;
import android.view.View.MeasureSpec;
import android.widget.*;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HwLoginViewsTest {
    /**
     * A bare activity used only as the context for inflating layouts and resolving ids.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends View> T find(View root, String id) {
        return root.findViewById(ResourceUtil.getId(activity, id));
    }

    private static int measuredHeight(View view) {
        // Measures at a fixed 320-pixel width with unbounded height, so the result is the view's
        // own chosen height, then lays it out at that size.
        view.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 320, view.getMeasuredHeight());
        return view.getMeasuredHeight();
    }

    @Test
    public void loginButtonsScrollViewIsCappedAtTheMaxHeightOfTheLayout() {
        View layout = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "ty_sdk_hwlogin_layout"), null);
        ViewGroup buttons = find(layout, "ty_hw_login_layout_buttons_vg");
        MaxHeightScrollView scroll = (MaxHeightScrollView) buttons.getParent();
        // Read from the scroll view, so the expected sizes hold whatever bottom padding the layout
        // sets.
        int padding = scroll.getPaddingBottom();
        buttons.addView(new View(activity), new LinearLayout.LayoutParams(-1, 100));
        assertEquals(100 + padding, measuredHeight(scroll));
        buttons.addView(new View(activity), new LinearLayout.LayoutParams(-1, 2000));
        // A further 2000 pixels passes the cap, which equals 360 dp in pixels with the padding
        // already inside it.
        assertEquals(ResourceUtil.dpToPx(activity, 360), measuredHeight(scroll));

        // A max height of 0 removes the cap: the setter requests a new layout, and the full 2100
        // pixels plus padding come back.
        scroll.setMaxHeight(0);
        assertTrue(scroll.isLayoutRequested());
        assertEquals(2100 + padding, measuredHeight(scroll));
    }

    @Test
    public void loginButtonShowsItsTitleAndNamedIconAndTheTagOnlyWhenAsked() {
        // The last argument asks for the tag. It shows on the button built with true and is gone
        // on the one built with false.
        LoginButton last = new LoginButton(activity, "Guest", "ty_sdk_hwlogin_guest_icon", true);
        assertEquals("Guest", this.<TextView>find(last, "ty_sdk_hwlogin_login_button_title").getText().toString());
        assertNotNull(this.<ImageView>find(last, "ty_sdk_hwlogin_login_button_icon").getDrawable());
        TextView tag = find(last, "ty_sdk_hwlogin_login_button_tag");
        assertEquals(View.VISIBLE, tag.getVisibility());
        LoginButton other = new LoginButton(activity, "Google", "ty_sdk_hwlogin_google_icon", false);
        assertEquals(View.GONE, find(other, "ty_sdk_hwlogin_login_button_tag").getVisibility());

        // An empty label hides the tag again; a non-empty label shows it with that text.
        last.setTagLabel("");
        assertEquals(View.GONE, tag.getVisibility());
        last.setTagLabel("New");
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("New", tag.getText().toString());
    }

    @Test
    public void screenClosedWhileALoginLoadsClosesTheLoadingDialog() {
        SDKAPI.getIns().thirdExtend("{\"action\":\"ACTION_CONFIG_LOGIN_TYPES\",\"login_types\":\"hwGuest\"}", (c, m) -> { });
        ActivityController<HwLoginActivity> controller = Robolectric.buildActivity(HwLoginActivity.class).setup();
        HwLoginActivity screen = controller.get();
        find(screen.getWindow().getDecorView(), "ty_hw_login_layout_privacy_check_view").performClick();
        ViewGroup buttons = find(screen.getWindow().getDecorView(), "ty_hw_login_layout_buttons_vg");
        buttons.getChildAt(0).performClick(); // no login was asked for, so the screen closes
        // The click both starts finishing the screen and leaves the loading dialog showing.
        // Pausing the controller then dismisses the dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(screen.isFinishing() && loading.isShowing());
        controller.pause();
        assertFalse(loading.isShowing());
    }
}
