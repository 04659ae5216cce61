/*
 * Forwards closeQuietly to IoUtils.closeQuietly under this class's name.
 */
package com.bugtags.library.utils;

import java.io.Closeable;

public class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }
}
