/*
 * Decides whether a set of permissions needs a runtime request: the device must run API 23 or
 * later, and every named permission must be declared by the app's own package.
 * needRequestPermission is the only public entry. It reads the package's requested permissions
 * through PackageManager, and the API 33+ branch and the older-API helper both issue the same
 * getPackageInfo call with GET_PERMISSIONS.
 */
package com.raldarel.plugins.manager.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

/**
 * 权限相关工具类
 */
public class PermissionUtils {

    /**
     * 判断 传入的权限数组里面的每个具体权限是否在manifest文件中进行了配置
     *
     * @param context         上下文对象
     * @param permissionArray 要添加的权限数组，存储是具体的权限名称，如：Manifest.permission.CAMERA
     */
    private static boolean isPermissionPresentInManifest(Context context, String[] permissionArray) {
        // Stays false if the package lookup throws NameNotFoundException, so a failed lookup reads
        // as no request needed.
        boolean result = false;

        try {
            //立刻获取权限相关信息
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android13
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            } else {
                packageInfo = getPermissionsPackageInfoPreApi33(packageManager, context.getPackageName());
            }
            String[] requestedPermissions = packageInfo.requestedPermissions;
            List<String> requestedPermissionList = Arrays.asList(requestedPermissions);
            List<String> permissionList = Arrays.asList(permissionArray);
           // 该方法判断集合是否包含某部分子集
            result = requestedPermissionList.containsAll(permissionList);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        return result;
    }

    private static PackageInfo getPermissionsPackageInfoPreApi33(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
    }

    /**
     * 判断对应权限是否需要动态请求权限
     *
     * @return true：需要请求动态权限，false：无需请求动态权限
     */
    public static boolean needRequestPermission(Context context, String[] permissionArray) {
        // The && short-circuits, so below API 23 the package is never read and the result is
        // false; from 23 on the result equals the declaration check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isPermissionPresentInManifest(context, permissionArray);
    }
}
