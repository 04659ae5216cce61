/*
 * Resolves the SDK folders under one root set by init(), so init() must run before any getter.
 * Each getter creates its folder on demand and returns its absolute path.
 */
package com.bugtags.library.utils;

import android.content.Context;

import java.io.File;

/** The SDK's folders, under the app's files folder: stored issues, screenshots, HTTP and image caches. */
public class FileHelper {
    private static String root;

    public static void init(Context context) {
        root = new File(context.getFilesDir(), "bugtags").getAbsolutePath();
    }

    private static String dir(String name) {
        File dir = new File(root, name);
        // Creating missing folders here lets callers write straight into the returned path;
        // mkdirs() does nothing when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getIssueDir() {
        return dir("issues");
    }

    public static String getScreenshotDir() {
        return dir("screenshots");
    }

    public static String getHttpCachePath() {
        return dir("http");
    }

    public static String getImageCachePath() {
        return dir("images");
    }
}
