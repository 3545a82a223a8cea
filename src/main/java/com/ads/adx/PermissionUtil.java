package com.ads.adx;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Permissions helper class.
 */
public class PermissionUtil {
    /**
     * Determines if the app has permission.
     * 判断APP是否有相应的权限
     */
    public static boolean hasPermission(
            final Context context,
            final String permission) {
        // Checks the calling process's own pid and uid, not another package.
        return (PackageManager.PERMISSION_GRANTED == context.checkPermission(
                permission,
                Process.myPid(),
                Process.myUid()));
    }
}
