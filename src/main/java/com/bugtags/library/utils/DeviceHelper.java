package com.bugtags.library.utils;

import android.content.Context;

import java.util.UUID;

/** The device's id for the Bugtags server: made once, then kept in the SDK's preferences. */
public class DeviceHelper {
    private static final String UUID_KEY = "x-com.bugtags.library-uuid";

    public static String getUuid(Context context) {
        String uuid = PreferencesHelper.getPreferences(context).getString(UUID_KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PreferencesHelper.edit(context).putString(UUID_KEY, uuid).commit();
        }
        return uuid;
    }
}
