package com.bugtags.library.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels, read again when the configuration changes. */
public class ScreenMetrics {
    public static int width;
    public static int height;

    public static void refresh(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
