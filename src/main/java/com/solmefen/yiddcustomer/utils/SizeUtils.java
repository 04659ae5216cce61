/*
 * Byte-size multipliers using 1024 steps, such as MB_2_BYTE being 1048576; never instantiated.
 */
package com.solmefen.yiddcustomer.utils;

public class SizeUtils {
    public static final long KB_2_BYTE = 1024;
    public static final long MB_2_BYTE = 1024 * KB_2_BYTE;
    public static final long GB_2_BYTE = 1024 * MB_2_BYTE;

    private SizeUtils() {
        throw new AssertionError();
    }
}
