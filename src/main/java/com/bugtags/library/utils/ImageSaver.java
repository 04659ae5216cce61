/*
 * Draws the window's decor view into a bitmap while the tagged SDK view is hidden. It then
 * compresses the bitmap to the file as a JPEG at quality 85 and recycles it.
 */
package com.bugtags.library.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a JPEG of an activity's window; the SDK's own views (marked with the view tag) are left out of it. */
public class ImageSaver {
    private static String viewTag;

    public static void setViewTag(String tag) {
        viewTag = tag;
    }

    public static void save(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects zero sizes, and a view not yet laid out reports 0, so each
        // side is at least 1.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        View own = viewTag == null ? null : root.findViewWithTag(viewTag);
        int visibility = own == null ? View.VISIBLE : own.getVisibility();
        if (own != null) {
            // INVISIBLE keeps the view's space in the layout, so everything else draws where it is
            // on screen. The view's own visibility is saved first and restored after drawing.
            own.setVisibility(View.INVISIBLE);
        }
        root.draw(new Canvas(bitmap));
        if (own != null) {
            own.setVisibility(visibility);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            IoUtils.closeQuietly(out);
            bitmap.recycle();
        }
    }
}
