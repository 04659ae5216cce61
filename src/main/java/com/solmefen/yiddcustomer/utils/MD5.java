/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex, or null for
 * null input.
 */
package com.solmefen.yiddcustomer.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（密码在上传和本地保存前都先做 MD5）
 */
public class MD5 {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private MD5() {
        throw new AssertionError();
    }

    /**
     * @param str 原文（按 UTF-8 取字节）
     * @return 32 位小写十六进制的 MD5 值，原文为 null 时返回 null
     */
    public static String md5(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // MD5 always yields 16 bytes, so the hex result is always 32 characters.
            byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // The high nibble comes first, and masking after the shift removes sign extension.
                // For example, byte 0xA5 (-91) gives 'a' then '5'.
                chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            // 每个 Java/Android 平台都必须提供 MD5
            throw new IllegalStateException("MD5 不可用", e);
        }
    }
}
