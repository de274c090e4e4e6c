/*
 * Shows a full-screen login chooser that builds one button per comma-separated login type from
 * HwLogin, makes each login wait for privacy acceptance, and then runs the chosen third-party
 * login. During onCreate the shared display metrics are rescaled to a fixed design width while the
 * layout is inflated and set up, then restored. A button click passes through
 * checkPrivacyAcceptStatus into loginByThirdSDK, which publishes a login task on the EventBus. The
 * task's callbacks either exchange the sns id through HwLoginHttpService or log in by token, then
 * save the login type and token through PersistHelper and finish. The loading dialog is shared
 * state, cleared by a 30-second timeout runnable on the main handler.
 */
package com.alritra.gamecenter.android.third.hwLogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alritra.gamecenter.android.third.HwLogin;
import com.alritra.gamecenter.android.third.hwLogin.dialog.TySdkPrivacyConfirmDialog;
import com.alritra.gamecenter.android.third.view.OnMultiClickListener;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.util.Arrays;
import java.util.HashMap;

public class HwLoginActivity extends Activity {

    /**
     * Reference widths used as divisors in setCustomDensity: landscape divides the larger screen
     * side by 896, portrait divides the smaller side by 414, so the design width always spans the
     * screen.
     */
    private static final float UI_DESIGN_WIDTH = 896f;
    private static final float UI_DESIGN_WIDTH_PORTRAIT = 414f;

    /**
     * Holds the last used login type and token; it marks the last-used button and is written after
     * a successful login.
     */
    private PersistHelper mHelper;

    /**
     * Starts the screen with a plain intent that carries no extras; this code never calls
     * setResult.
     */
    public static void startToIt(Activity activity) {
        Intent intent = new Intent(activity, HwLoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Filled by findViews through ResourceUtil name lookups and null until then, so setViews must
     * run after findViews.
     */
    private ViewGroup vgLoginButtons;
    private ImageView ivPrivacyCheck;
    private TextView tvPrivacyContent;
    private ViewGroup vgSeeMore;
    private ImageView ivClose;

    private View logo_view;
    private ImageView ty_hw_login_layout_logo_view_img;
    /**
     * Two alternate no-logo layouts; showWithoutLogoView makes exactly one of them visible,
     * depending on how many login types are configured.
     */
    private View without_logo_12_count;
    private View without_logo_3_count;
    /**
     * Read once in onCreate, before setCustomDensity, which picks its design width from it;
     * nothing in this class updates it on rotation.
     */
    private boolean isLandscape = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Combines a fullscreen window with immersive sticky system UI, so status and navigation
        // bars stay hidden and only reappear briefly on swipe.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置全屏
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        Configuration configuration = getResources().getConfiguration();
        // Must be set before setCustomDensity, which reads isLandscape to choose the screen side
        // and design width.
        isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Created before setViews, because updateLoginButtonView reaches isLastLoginType through
        // getLoginButton and that reads mHelper.
        mHelper = new PersistHelper(this);

        // setContentView and all view setup run between setCustomDensity and resetDensity, so
        // inflation resolves dp against the scaled density while the rest of the app gets the
        // original metrics back afterwards.
        setCustomDensity(this);

        setContentView(ResourceUtil.getLayoutId(this, "ty_sdk_hwlogin_layout"));

        findViews();
        setViews();

        resetDensity(this);

    }

    @Override
    protected void onPause() {
        // Also removes the pending timeout runnable, so leaving the screen never leaves a dialog
        // or timer behind.
        dismissLoadingDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Restores the metrics recorded in onCreate once more, and updates the login type to
        // "hwLogin" on every destroy, whether or not a login succeeded.
        resetDensity(this);
        LoginManager.getInstance().updateLoginType("hwLogin");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKLog.d("HwLoginActivity, onActivityResult: requestCode:" + requestCode);
        // Every result, whatever its request code, is passed on unchanged to SDKAPI.
        SDKAPI.getIns().onActivityResult(requestCode, resultCode, data);
    }

    private void findViews() {
        vgLoginButtons = findViewById(ResourceUtil.getId(this, "ty_hw_login_layout_buttons_vg"));
        ivPrivacyCheck = findViewById(ResourceUtil.getId(this, "ty_hw_login_layout_privacy_check_view"));
        tvPrivacyContent = findViewById(ResourceUtil.getId(this, "ty_hw_login_layout_privacy_text"));
        vgSeeMore = findViewById(ResourceUtil.getId(this, "ty_hw_login_layout_seemore"));
        ivClose = findViewById(ResourceUtil.getId(this, "ty_hw_login_layout_close"));
        logo_view = findViewById(ResourceUtil.getId(this, "ty_hw_login_layout_logo_view"));
        ty_hw_login_layout_logo_view_img = findViewById(ResourceUtil.getId(this, "ty_hw_login_layout_logo_view_img"));
        without_logo_12_count = findViewById(ResourceUtil.getId(this, "ty_hw_login_layout_without_logo_12_count"));
        without_logo_3_count = findViewById(ResourceUtil.getId(this, "ty_hw_login_layout_without_logo_3_count"));
    }

    private void setViews() {
        // The check icon toggles acceptance freely; the confirm dialog in checkPrivacyAcceptStatus
        // can only set it to accepted.
        ivPrivacyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePrivacyAcceptedStatus();
            }
        });
        ivClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        vgSeeMore.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                seeMore();
            }
        });

        // updatePrivacyContentView must have run before any login click, because
        // checkPrivacyAcceptStatus copies tvPrivacyContent's text into the confirm dialog.
        updateLogoViews();

        updatePrivacyContentView();

        updatePrivacyView();

        updateLoginButtonView();
    }

    private void seeMore() {
        // Reveals every child, including those hidden by updateLoginButtonView, and then hides the
        // see-more control so it cannot be used twice.
        for (int i = 0; i < vgLoginButtons.getChildCount(); i++) {
            vgLoginButtons.getChildAt(i).setVisibility(View.VISIBLE);
        }
        vgSeeMore.setVisibility(View.GONE);
        vgLoginButtons.invalidate();
        // Requires the direct parent of vgLoginButtons to be a ScrollView; the cast throws
        // otherwise. The scroll is posted so it runs after layout, when the child's new height is
        // known, and it scrolls to the bottom.
        ScrollView scrollView = (ScrollView) vgLoginButtons.getParent();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getHeight());
            }
        });
    }

    private void updateLoginButtonView() {
        String loginTypes = HwLogin.getLoginTypes();
        // Entries that are empty, such as those between two adjacent commas, are skipped, and
        // unknown types leave title null and add no button; an empty list yields no buttons at
        // all.
        String[] strings = loginTypes.split(",");
        SDKLog.d("updateLoginButtonView, loginTypes:" + Arrays.toString(strings));
        // Walks the list backwards and inserts each button at index 0, so the buttons end up in
        // the configured order: for "hwGuest,hwGoogle", Google is added first, then Guest is
        // placed above it.
        for (int i = strings.length - 1; i >= 0; i--) {
            String loginType = strings[i];
            if (TextUtils.isEmpty(loginType)) continue;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Every button except the one for array position 0 gets a -6 dp top margin, so
            // neighbouring buttons overlap slightly.
            if (i != 0) {
                layoutParams.setMargins(0, ResourceUtil.dpToPx(this, -6), 0, 0);
            }
            String icon = null;
            String title = null;
            switch (loginType) {
                case "hwFacebook": {
                    title = ResourceUtil.getString(this, "ty_sdk_hwlogin_fb_title");
                    icon = "ty_sdk_hwlogin_fb_icon";
                }
                break;
                case "hwGoogle": {
                    title = ResourceUtil.getString(this, "ty_sdk_hwlogin_google_title");
                    icon = "ty_sdk_hwlogin_google_icon";
                }
                break;
                case "hwGuest": {
                    title = ResourceUtil.getString(this, "ty_sdk_hwlogin_guest_title");
                    icon = "ty_sdk_hwlogin_guest_icon";
                }
                break;
            }
            if (title != null) {
                LoginButton button = getLoginButton(title, icon, loginType);
                vgLoginButtons.addView(button, 0, layoutParams);
            }
        }
        // With more than five children, indices 4 through count-2 are hidden, keeping the first
        // four and the last one: with 7 children, indices 4 and 5 are hidden and 0 to 3 and 6 stay
        // visible.
        if (vgLoginButtons.getChildCount() > 5) {
            vgSeeMore.setVisibility(View.VISIBLE);
            for (int i = vgLoginButtons.getChildCount() - 2; i >= 4; i--) {
                vgLoginButtons.getChildAt(i).setVisibility(View.GONE);
            }
            ViewGroup viewGroup = (ViewGroup) vgLoginButtons.getParent();
            ViewGroup.LayoutParams loginButtonBoxLayoutParams = viewGroup.getLayoutParams();
            // The box is fixed at 322 dp and its bottom padding halved with truncation: 40 px
            // becomes 20, and 41 becomes 20.
            loginButtonBoxLayoutParams.height = ResourceUtil.dpToPx(this, 322);

            viewGroup.setLayoutParams(loginButtonBoxLayoutParams);
            SDKLog.d("HwLoginActivity", "paddingBottom :" + viewGroup.getPaddingBottom());
            viewGroup.setPadding(viewGroup.getPaddingLeft(), viewGroup.getPaddingTop(), viewGroup.getPaddingRight(), (int) (viewGroup.getPaddingBottom() / 2F));
            viewGroup.invalidate();
            SDKLog.d("HwLoginActivity", "paddingBottom :" + viewGroup.getPaddingBottom());
        }
    }

    private void updatePrivacyView() {
        // Must be called after every change to isAcceptedPrivacy, since the icon is not bound to
        // the field.
        ivPrivacyCheck.setImageResource(isAcceptedPrivacy ?
                ResourceUtil.getDrawableId(this, "ty_sdk_hwlogin_checked_icon") :
                ResourceUtil.getDrawableId(this, "ty_sdk_hwlogin_unchecked_icon"));
    }

    private void updateLogoViews() {
        try {
            int ty_sdk_default_logo = ResourceUtil.getDrawableId(this, "ty_sdk_default_logo");
            // A non-positive id is treated as no logo, and any exception during lookup also falls
            // back to the no-logo layout.
            if (ty_sdk_default_logo <= 0) {
                showWithoutLogoView();
            } else {
                showWithLogoView(ty_sdk_default_logo);
            }
        } catch (Exception e) {
            SDKLog.d("updateLogoViews e:" + e.getMessage());
            showWithoutLogoView();
        }
    }

    private void showWithLogoView(int ty_sdk_default_logo) {

        logo_view.setVisibility(View.VISIBLE);
        ty_hw_login_layout_logo_view_img.setImageResource(ty_sdk_default_logo);

    }

    private void showWithoutLogoView() {
        // Counts non-empty entries, unknown types included: "hwGuest,,hwGoogle" counts 2 and shows
        // the 12 view, while three or more entries show the 3 view.
        String loginTypes = HwLogin.getLoginTypes();
        String[] strings = loginTypes.split(",");
        int loginTypesCount = 0;
        for (int i = 0; i < strings.length; i++) {
            if (TextUtils.isEmpty(strings[i])) continue;
            loginTypesCount++;
        }
        if (loginTypesCount <= 2) {
            without_logo_12_count.setVisibility(View.VISIBLE);
        } else {
            without_logo_3_count.setVisibility(View.VISIBLE);
        }
    }

    private void updatePrivacyContentView() {
        // The plain text is set first and later replaced by the spannable built from the same
        // string at the end of this method.
        String privacy_content = SDKWrapper.getInstance().getStringData("ty_sdk_hwlogin_privacy_content");
        tvPrivacyContent.setText(privacy_content);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps, and the transparent
        // highlight hides the press highlight on the link text.
        tvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyContent.setHighlightColor(getResources().getColor(android.R.color.transparent));

        final String termsOfUse = SDKWrapper.getInstance().getStringData("ty_sdk_hwlogin_privacy_terms");
        final String privacyPolicy = SDKWrapper.getInstance().getStringData("ty_sdk_hwlogin_privacy_policy");
        final String termsUrl = SDKWrapper.getInstance().getStringData("ty_sdk_hwlogin_privacy_terms_url");
        final String privacyPolicyUrl = SDKWrapper.getInstance().getStringData("ty_sdk_hwlogin_privacy_policy_url");

        // Both spans open HwWebViewActivity with their title and URL and draw in a fixed blue
        // without underline.
        ClickableSpan clickableSpan_termsOfUse = new ClickableSpan() {
            @Override
            public void onClick(View widget) {//处理点击事件
                HwWebViewActivity.startToIt(HwLoginActivity.this, termsOfUse, termsUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {//重新设置文字样式
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FF1677FF"));
            }
        };
        ClickableSpan clickableSpan_privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {//处理点击事件
                HwWebViewActivity.startToIt(HwLoginActivity.this, privacyPolicy, privacyPolicyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FF1677FF"));
            }
        };

        //使用SpannableString设置超链接
        SpannableString spannableString = new SpannableString(privacy_content);
        // indexOf finds only the first occurrence of each phrase. Links are added only when both
        // phrases are found, otherwise the text stays plain: for "Read Terms and Policy" with
        // terms "Terms", the span covers 5 to 10.
        int termsOfUseStart = spannableString.toString().indexOf(termsOfUse);
        int termsOfUseEnd = termsOfUseStart + termsOfUse.length();
        int privacyPolicyStart = spannableString.toString().indexOf(privacyPolicy);
        int privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length();
        if (termsOfUseStart >= 0 && privacyPolicyStart >= 0) {
            spannableString.setSpan(clickableSpan_termsOfUse, termsOfUseStart, termsOfUseEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(clickableSpan_privacyPolicy, privacyPolicyStart, privacyPolicyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tvPrivacyContent.setText(spannableString);
    }

    private float density;
    private float scaledDensity;
    private int densityDpi;

    /**
     * Posts to the main looper, so the timeout runnable dismisses the dialog on the UI thread 30
     * seconds after showLoadingDialog.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDialogTimeoutChecker = new Runnable() {
        @Override
        public void run() {
            dismissLoadingDialog();
        }
    };

    /**
     * The first call creates the dialog through DialogFactory; later calls show it again if it is
     * hidden. Each call posts another timeout without removing earlier ones, and
     * dismissLoadingDialog's removeCallbacks clears all pending copies.
     */
    protected void showLoadingDialog(Activity context) {
        if (loading == null) {
            loading = DialogFactory.loading(this, null, null, false);
        } else if (!loading.isShowing()) {
            loading.show();
        }
        mMainHandler.postDelayed(mDialogTimeoutChecker, 30 * 1000);
    }

    protected void dismissLoadingDialog() {
        // The timeout is cancelled before the destroyed check, so no timer outlives the activity.
        mMainHandler.removeCallbacks(mDialogTimeoutChecker);
        // After destruction the dialog is left alone; otherwise it is dismissed and set to null,
        // so the next showLoadingDialog creates a fresh one.
        if (isDestroyed()) return;

        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            loading = null;
        }
    }

    private Dialog loading;


    /**
     * The button is marked when its type matches the stored last type, and a click runs the
     * privacy check before loginByThirdSDK with the captured loginType.
     */
    private LoginButton getLoginButton(String title, String icon, final String loginType) {
        LoginButton button = new LoginButton(this, title, icon, isLastLoginType(loginType));
        button.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                checkPrivacyAcceptStatus(
                        new Runnable() {
                            @Override
                            public void run() {
                                loginByThirdSDK(loginType, HwLoginActivity.this);
                            }
                        });
            }
        });
        return button;
    }

    /**
     * Returns false when the stored type is null, because equals is called on the non-null
     * argument.
     */
    public boolean isLastLoginType(String loginType) {
        return loginType.equals(mHelper.getLoginType());
    }

    /**
     * Starts false on each creation; this class never saves or reloads it.
     */
    private boolean isAcceptedPrivacy = false;

    /**
     * 根据检测隐私协议的同意状态，如果已经同意，未同意，展现对话框
     */
    private void checkPrivacyAcceptStatus(final Runnable runnable) {
        // Once accepted, the login runs at once. Otherwise the dialog's confirm listener marks
        // acceptance, refreshes the icon and then runs the pending login, so the user does not
        // need to tap the button again.
        if (isAcceptedPrivacy) {
            runnable.run();
        } else {
            TySdkPrivacyConfirmDialog tySdkPrivacyConfirmDialog = new TySdkPrivacyConfirmDialog(this, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    isAcceptedPrivacy = true;
                    updatePrivacyView();
                    runnable.run();
                }
            });
            tySdkPrivacyConfirmDialog.setContent(tvPrivacyContent.getText());
            tySdkPrivacyConfirmDialog.show();
        }
    }

    /**
     * Flips the flag and refreshes the icon.
     */
    private void togglePrivacyAcceptedStatus() {
        isAcceptedPrivacy = !isAcceptedPrivacy;
        updatePrivacyView();
    }

    /**
     * 根据 Density, ScaledDensity, DensityDpi 的比例，要统一的缩放到一个标准的值
     *
     * @param context The context.
     */
    private void setCustomDensity(Context context) {
        // get DisplayMetrics
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // record origin valus
        density =displayMetrics.density;
        // The originals are stored in fields before being overwritten so resetDensity can restore
        // them; a second call without a reset in between would record the scaled values as the
        // originals.
        scaledDensity = displayMetrics.scaledDensity;
        densityDpi = displayMetrics.densityDpi;

        int width = displayMetrics.widthPixels;
        SDKLog.d("setCustomDensity, width:" + width);
        SDKLog.d("setCustomDensity, isLandscape:" + isLandscape);

        // Landscape uses the longer side, portrait the shorter: on a 2400x1080 screen, landscape
        // gives 2400 and portrait 1080.
        float screenDepth = isLandscape ? Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) : getSmaller(displayMetrics.widthPixels, displayMetrics.heightPixels);

        // Worked values: 2400/896 ≈ 2.679 in landscape, and 1080/414 ≈ 2.609 in portrait.
        final float targetDensity = isLandscape ? screenDepth / UI_DESIGN_WIDTH : screenDepth / UI_DESIGN_WIDTH_PORTRAIT;

        // Keeps the user's font scale ratio. It reads displayMetrics.density before it is
        // overwritten below, so this order matters: with an original density of 3.0 and
        // scaledDensity of 3.3, 2.679 × 1.1 ≈ 2.946.
        final float targetScaledDensity = targetDensity * (scaledDensity / displayMetrics.density);
        // DENSITY_DEFAULT is 160, so 160 × 2.679 = 428.6, which truncates to 428.
        final int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);


        // Writes into the object returned by getDisplayMetrics in place, so these values stay in
        // effect for this Resources until resetDensity writes the fields back.
        displayMetrics.density = targetDensity;
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;

        SDKLog.d("density" + ":" + density + "," + "scaledDensity" + ":" + scaledDensity + "," + "densityDpi" + ":" + densityDpi);
        SDKLog.d("targetDensity" + ":" + targetDensity + "," + "targetScaledDensity" + ":" + targetScaledDensity + "," + "targetDensityDpi" + ":" + targetDensityDpi);

    }
    /**
     * Same result as Math.min; on a tie, width is returned.
     */
    private int getSmaller(int width, int height) {
        return width > height ? height : width;
    }

    /**
     * Relies on setCustomDensity having filled the fields first; before that they are zero. In
     * this class onCreate always calls it first.
     */
    private void resetDensity(Context context) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        displayMetrics.density = density;
        displayMetrics.scaledDensity = scaledDensity;
        displayMetrics.densityDpi = densityDpi;
    }

    /**
     * A type rejected by validateLoginType is only logged. Otherwise that SDK is logged out first,
     * and the loading dialog is shown before the task is published.
     */
    public void loginByThirdSDK(final String localSdkName, final Activity context) {
        if (ThirdSDKManager.getIns().validateLoginType(localSdkName)) {
            //登出
            SDKAPI.getIns().logout(localSdkName);
            showLoadingDialog(context);

            // 创建传递参数
            final LoginEventData.Login currentLogin = HwLogin.getCurrentLogin();
            if (currentLogin == null) {
                // finish leads to onPause, which dismisses the loading dialog just shown.
                finish();
                return;
            }
            LoginEventData.SDKDirectlyLogin thirdLoginTask = new LoginEventData.SDKDirectlyLogin(currentLogin) {
                @Override
                public void onGetSnsIdSuc(String snsId, String Token, final Bundle params, SDKCallBack.Sns sns) {
                    SDKLog.d("onGetSnsIdSuc, snsId:" + snsId);
                    HwLoginHttpService httpService = new HwLoginHttpService();
                    httpService.processSnsId(params, snsId, Token, localSdkName, sns, currentLogin, new HwLoginHttpService.LoginResultCallback() {
                        @Override
                        public void onSuc(LoginResult result) {
                            SDKLog.d("processSnsId, onSuc, result:" + result);

                            // The shared currentLogin's sdkName is swapped to the chosen type only
                            // for parseLoginResult and then put back, so later users of that
                            // object see the original name.
                            String originalSdkName = currentLogin.sdkName;
                            currentLogin.sdkName = localSdkName;
                            LoginManager.getInstance().parseLoginResult(SDKWrapper.getInstance().getContext(), result.getJson(), null,
                                    currentLogin);

                            currentLogin.sdkName = originalSdkName;
                            dismissLoadingDialog();

                            // Type and token are saved only after parsing; saveTokenByResult
                            // stores a token only for code 0 with loginInfo present.
                            saveLoginType(localSdkName);
                            saveTokenByResult(result.getJson());

                            finish();
                        }

                        @Override
                        public void onFail(int loginCodeFailed, String errorMsg, LoginEventData.Login login) {
                            SDKLog.d("processSnsId, onFail, loginCodeFailed:" + loginCodeFailed + ", errorMsg:" + errorMsg);

                            dismissLoadingDialog();
                            // Code 6 shows the net-error string and any other code the generic
                            // one; the screen stays open so another button can be tried.
                            if (loginCodeFailed == 6) {
                                showLoginFailMsg(ResourceUtil.getString(HwLoginActivity.this, "ty_sdk_hwlogin_login_error_net_error"));
                            } else {
                                showLoginFailMsg(ResourceUtil.getString(HwLoginActivity.this, "ty_sdk_hwlogin_login_error"));
                            }
                        }
                    });

                }

                @Override
                public void onGetSnsIdFail(int code, String msg) {
                    SDKLog.d("onGetSnsIdFail, code:" + code + ", msg:" + msg);

                    dismissLoadingDialog();
                    // Code 5 picks the cancel string, 6 the net-error string, and anything else
                    // the generic error.
                    if (code == 5) {
                        showLoginFailMsg(ResourceUtil.getString(HwLoginActivity.this, "ty_sdk_hwlogin_login_cancel"));
                    } else if (code == 6) {
                        showLoginFailMsg(ResourceUtil.getString(HwLoginActivity.this, "ty_sdk_hwlogin_login_error_net_error"));
                    } else {
                        showLoginFailMsg(ResourceUtil.getString(HwLoginActivity.this, "ty_sdk_hwlogin_login_error"));
                    }
                }

                @Override
                public void onGetToken(String token) {
                    super.onGetToken(token);
                    SDKLog.d("onGetToken, onGetToken:" + token);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("sdk_login_channel_type", "hwGuest");
                    params.put("sdk_internal_channel_name", "hwLogin");
                    // The track id is copied from currentLogin.extras, or "" when extras is null
                    // or has no non-empty value.
                    String sdk_login_track_id = currentLogin.extras != null && !TextUtils.isEmpty(currentLogin.extras.get("sdk_login_track_id")) ? currentLogin.extras.get("sdk_login_track_id") : "";
                    params.put("sdk_login_track_id", sdk_login_track_id);
                    LoginManager.getInstance().loginByToken(token, new SDKCallBack.Login() {
                        @Override
                        public void callback(int code, String msg) {
                            SDKLog.d("loginByToken, code:" + code + ", msg:" + msg);
                            dismissLoadingDialog();
                            // On code 0, finish only schedules destruction, so the saves and the
                            // listener call below still run: the global login listener gets code 1
                            // with the raw msg.
                            if (code == 0) {
                                // 直接弹出登录成功
                                finish();
                                saveTokenByResult(msg);
                                saveLoginType(localSdkName);

                                SDKCallBacks.getIns().getLoginListener().callback(1, msg);
                            } else {
                                // loginByToken 失败
                                showLoginFailMsg(ResourceUtil.getString(HwLoginActivity.this, "ty_sdk_hwlogin_login_error"));
                            }
                        }
                    },params,true);

                }
            };
            // Both names are set before publishing, so the task carries them when it is handed to
            // "THIRD_LOGIN" subscribers.
            thirdLoginTask.internalChannelName = "hwLogin";
            thirdLoginTask.setProxySdkName(localSdkName);
            EventBus.publish("THIRD_LOGIN", thirdLoginTask);
            SDKLog.i("third SDK Login:[" + localSdkName + "]");
        } else {
            SDKLog.e("本包不存在SDK:" + localSdkName);
        }

    }

    private void showLoginFailMsg(final String msg) {
        // Goes through runOnUiThread, so it can be called from any thread, including login
        // callbacks.
        HwLoginActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HwLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void saveLoginType(String localSdkName) {
        mHelper.saveLoginType(localSdkName);
    }

    private void saveTokenByResult(String msg) {
        // Parses the JSON string; nothing is stored unless the code is 0 and loginInfo is present.
        LoginResult result = new LoginResult().parse(msg);
        LoginInfo loginInfo = result.loginInfo;
        if (result.getCode() == 0 && loginInfo != null) {
            String token = loginInfo.token;
            mHelper.saveToken(token);
        }
    }

}
