/*
 * Blank-string checks in which null, empty and whitespace-only text all count as empty.
 */
package com.solmefen.yiddcustomer.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
        throw new AssertionError();
    }

    /**
     * @return 为 null、空串或只含空白时返回 true
     */
    public static boolean isEmpty(String str) {
        // trim() strips characters up to U+0020, so " \t " counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * @return 含有非空白字符时返回 true
     */
    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }
}
