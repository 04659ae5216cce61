/*
 * Takes screenshots by one of two paths, sharing static state across calls. When an OpenGL surface
 * has drawn a frame since the last pause, captureScreenshot only sets a pending flag, and the next
 * onDrawFrame reads that frame with GlCapture. Otherwise the activity is saved at once with
 * ImageSaver. Either way the stored callback gets the file path once and is then cleared, and it
 * receives null if the immediate save throws.
 */
package com.bugtags.library.biz;

import android.app.Activity;

import com.bugtags.library.utils.FileHelper;
import com.bugtags.library.utils.GlCapture;
import com.bugtags.library.utils.ImageSaver;
import com.bugtags.library.utils.ScreenMetrics;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

public class ScreenshotHelper {

    public interface ScreenshotCallback {
        public void onScreenshotSaved(String path);
    }

    /**
     * Set by requestCapture and consumed by the next drawn frame.
     */
    private static boolean pending = false;
    /**
     * True from the first drawn frame until the next pause.
     */
    private static boolean glReady = false;
    private static String screenshotPath;
    private static ScreenshotCallback callback;

    public static void requestCapture() {
        pending = true;
    }

    public static void captureScreenshot(final Activity owner, final ScreenshotCallback callback) {
        ScreenshotHelper.callback = callback;
        screenshotPath = buildFilePath(FileHelper.getScreenshotDir());
        ensureDirectory(screenshotPath);
        if (glReady) {
            // an OpenGL surface is drawing, so the next frame is captured instead
            requestCapture();
        } else {
            try {
                ImageSaver.save(owner, new File(screenshotPath));
                if (ScreenshotHelper.callback != null) {
                    ScreenshotHelper.callback.onScreenshotSaved(screenshotPath);
                    ScreenshotHelper.callback = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (ScreenshotHelper.callback != null) {
                    ScreenshotHelper.callback.onScreenshotSaved(null);
                    ScreenshotHelper.callback = null;
                }
            }
        }
    }

    /**
     * Creates the parent directory of the target file when it is missing.
     */
    public static void ensureDirectory(String screenshotPath) {
        File file = new File(screenshotPath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /** The OpenGL surface stops drawing while its activity is paused; its next frame marks it ready again. */
    public static void onPause() {
        glReady = false;
    }

    /**
     * Called for each drawn frame. pending is cleared before capturing, so one request yields at
     * most one capture, even if that capture throws.
     */
    public static void onDrawFrame(GL10 gl) {
        glReady = true;
        if (pending) {
            pending = false;
            try {
                captureFrame(gl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the directory if needed and names the file by the current milliseconds; for example,
     * directory "/shots" at 1234 ms gives "/shots/1234.jpeg".
     */
    public static String buildFilePath(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return String.format("%s/%s.jpeg", dir, System.currentTimeMillis());
    }


    /**
     * Builds its own new timestamped path and reads a frame of the size currently stored in
     * ScreenMetrics.
     */
    private static void captureFrame(GL10 gl) {
        String path = buildFilePath(FileHelper.getScreenshotDir());
        GlCapture.capture(gl, path, ScreenMetrics.width, ScreenMetrics.height);
        if (callback != null) {
            callback.onScreenshotSaved(path);
            callback = null;
        }
    }

}
