/*
 * All SDK keys live in one private preferences file, com.bugtags.library. edit() and getEditor()
 * each return a fresh editor whose changes take effect only on commit or apply.
 */
package com.bugtags.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences file. */
public class PreferencesHelper {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.bugtags.library", Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit(Context context) {
        return getPreferences(context).edit();
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return edit(context);
    }
}
