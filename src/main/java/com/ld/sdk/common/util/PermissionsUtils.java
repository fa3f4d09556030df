/*
 * Checks three runtime permissions for an activity: reading external storage, writing external
 * storage and reading phone state. checkPermission asks the PackageManager about each permission
 * by name for the app's own package. If any is missing, it requests all three through
 * ActivityCompat with request code 1 and returns false at once, and the user's answer arrives
 * later in the activity's permission result callback. getInstance lazily creates one shared
 * object.
 */
package com.ld.sdk.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * 动态权限控制
 */

public class PermissionsUtils {
    private static PermissionsUtils permissionsUtils;

    private PermissionsUtils() {
    }

    public static boolean checkPermission(Activity activity) {
        boolean flag =true;
        // 检测权限
        PackageManager pm=activity.getPackageManager();
     boolean    permission_storage = (PackageManager.PERMISSION_GRANTED == pm.
                checkPermission("android.permission.READ_EXTERNAL_STORAGE",
                        activity.getPackageName()));
     boolean    permission_write= (PackageManager.PERMISSION_GRANTED == pm.
                checkPermission("android.permission.WRITE_EXTERNAL_STORAGE",
                        activity.getPackageName()));
     boolean    permission_phone_state= (PackageManager.PERMISSION_GRANTED == pm.
                checkPermission("android.permission.READ_PHONE_STATE",
                        activity.getPackageName()));
        // One denied permission is enough to re-request the whole set; for example, storage
        // granted but phone state denied still returns false.
        if (!(permission_storage)||!(permission_write)||!(permission_phone_state)){
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE
                    }, 1);
            flag =false;
        }
        return flag;
    }
    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }
}
