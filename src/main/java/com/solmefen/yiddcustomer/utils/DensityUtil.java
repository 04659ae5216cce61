/*
 * Reads screen density and width from the context's display metrics.
 */
package com.solmefen.yiddcustomer.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕密度、尺寸工具
 */
public class DensityUtil {

    private DensityUtil() {
        throw new AssertionError();
    }

    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * @return 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
