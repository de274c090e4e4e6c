/*
 * Checks and requests Android runtime permissions for an activity. checkAndRequestPermissions
 * finds the denied permissions, requests them on first encounter or while the system still offers
 * a rationale, and otherwise shows a dialog that leads the user to the app's settings page or
 * exits the process. A static set shared by all calls remembers which permissions were already
 * requested in this process and decides whether rationale is consulted. Below API 23 nothing
 * counts as denied, so every check passes.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.compat.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionsHelper {

    /**
     * The permissions requested so far in this process; a call that holds a denied one not among
     * them requests without consulting rationale.
     */
    private static final Set<String> requestedPermissions = new HashSet<>();

    public static final int REQUEST_CODE_PERMISSIONS = 98;

    /**
     * 检测是否已获得全部Permissions
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        // An empty array returns true; below API 23 the permission is never checked and the method
        // also returns true.
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;

            }
        }
        return true;
    }

    /**
     * 检测Application Permission并默认请求缺失的Permissions
     */
    public static boolean checkAndRequestPermissions(final Context context, final String[] permissions, String showMsg, int requestCode) {
        // context must be an Activity, since it is cast for the request. Only the all-granted case
        // returns true; false means a request or dialog is under way, and a request's outcome
        // arrives through the activity's permission callback with requestCode.
        SDKLog.i("---checkAndRequestPermissions--");
        String[] deniedPermissions = getDeniedPermissions(context, permissions);
        SDKLog.i("deniedPermissions:" + deniedPermissions.length);
        if (deniedPermissions.length > 0) {
            // Before a permission's first request its rationale is false, which would wrongly send
            // the call straight to the settings dialog.
            if (!requestedPermissions.containsAll(Arrays.asList(deniedPermissions))) {
                // The whole requested array is recorded and requested, not only the denied part.
                // For example, with CAMERA and RECORD_AUDIO both denied on a first call, both are
                // added and requested together; a second call that finds CAMERA still denied skips
                // this branch and consults rationale.
                requestedPermissions.addAll(Arrays.asList(permissions));
                ((Activity) context).requestPermissions(permissions, requestCode);
                return false;
            }
            // True here means the user refused earlier without choosing not to be asked again, so
            // asking again can still show the system prompt. False leads to the settings dialog,
            // and with an empty showMsg nothing is shown and the call just returns false.
            if (shouldShowRequestPermissionRationale(context, deniedPermissions)) {
                ((Activity) context).requestPermissions(permissions, requestCode);
                return false;
            } else {
                if (!TextUtils.isEmpty(showMsg)) {
                    showTipsDialog(context, showMsg);
                }
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 检测是否勾选【不再提醒】
     * 第一次请求权限时，如果用户拒绝了，下一次在执行请求权限操作时，这个方法会返回true；
     * 如果用户勾选了【不在提醒】在执行请求权限的操作，这个方法会false
     */
    private static boolean shouldShowRequestPermissionRationale(Context context, String... permissions) {
        // Returns true only when every permission has a rationale, and the first false entry ends
        // the loop early; below API 23 it always returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            boolean rationale = ((Activity) context).shouldShowRequestPermissionRationale(permission);
            SDKLog.i("rationale" + rationale + "permission:" + permission);
            if (!rationale) {
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, so the user must choose: the
     * negative button ends the whole process through System.exit(0), and the positive one opens
     * the settings page. Button labels come from ThirdSDKManager string keys.
     */
    public static void showTipsDialog(final Context context, String showMsg) {
        new AlertDialog.Builder(context)
                .setTitle("")
                .setMessage(showMsg)
                .setNegativeButton(ThirdSDKManager.getString("ty_sdk_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .setPositiveButton(ThirdSDKManager.getString("ty_sdk_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings(context);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 启动应用的设置
     */
    private static void startAppSettings(Context context) {
        // The package: URI selects this app's own details screen, where the user can grant
        // permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * 获取权限集合中所有未申请到的权限
     *
     * @param permissions 待检测的权限
     * @return 权限集合
     */
    private static String[] getDeniedPermissions(Context context, String[] permissions) {
        // Below API 23 nothing is added, so the result is empty and callers treat every permission
        // as granted.
        List<String> deniedPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                        deniedPermissionList.add(permission);
                    }
                } else {
                    if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                        deniedPermissionList.add(permission);
                    }
                }
            }
        }
        // Returns an empty array rather than null when nothing is denied, so callers can read
        // length directly.
        return deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
    }
}
