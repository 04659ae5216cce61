/*
 * collect fills this JSON object with build fields, screen size as "WxH", the default locale and
 * free memory. Nothing is gathered at construction.
 */
package com.bugtags.library.issue;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.bugtags.library.biz.Bugtags;
import com.bugtags.library.utils.JsonObject2;
import com.bugtags.library.utils.ScreenMetrics;

import java.util.Locale;

/** The phone an issue happened on. */
public class DeviceInfo extends JsonObject2 {

    public void collect() {
        set("manufacturer", Build.MANUFACTURER);
        set("model", Build.MODEL);
        set("os_version", Build.VERSION.RELEASE);
        set("sdk_int", Build.VERSION.SDK_INT);
        set("screen", ScreenMetrics.width + "x" + ScreenMetrics.height);
        set("locale", Locale.getDefault().toString());
        // availMem is the free system memory in bytes, as ActivityManager reports it at the moment
        // of the call.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) Bugtags.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        set("memory_free", memory.availMem);
    }
}
