package com.bugtags.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /** Whether the app holds (declares and was granted) the permission. */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
