/*
 * Starts an Activity by class with no extras and does nothing when either argument is null.
 */
package com.solmefen.yiddcustomer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Activity 跳转工具
 */
public class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * 启动 Activity
     *
     * @param context 上下文（不是 Activity 时以新任务启动）
     * @param clazz   要启动的 Activity
     */
    public static void launcher(Context context, Class<? extends Activity> clazz) {
        if (context == null || clazz == null) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        // Starting from a non-Activity context such as an Application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
