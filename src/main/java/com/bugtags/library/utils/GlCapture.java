/*
 * Reads the bound GL framebuffer into a direct buffer, repacks each RGBA pixel as opaque ARGB
 * while flipping rows into top-down order, and writes the bitmap as a JPEG at quality 85.
 * glReadPixels must be called on the GL thread with its context current.
 */
package com.bugtags.library.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/** Saves the current OpenGL frame as a JPEG (GL rows run bottom-up, RGBA). */
public class GlCapture {

    public static void capture(GL10 gl, String path, int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each pixel takes four bytes; the alpha byte at i + 3 is skipped and replaced by
                // 0xff.
                int i = (y * width + x) * 4;
                int r = buffer.get(i) & 0xff, g = buffer.get(i + 1) & 0xff, b = buffer.get(i + 2) & 0xff;
                // GL row 0 is the bottom row, so with height 480 it becomes bitmap row 479.
                pixels[(height - 1 - y) * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            Logger.error("GL capture failed: ", e);
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
