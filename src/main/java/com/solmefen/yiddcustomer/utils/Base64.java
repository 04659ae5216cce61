package com.solmefen.yiddcustomer.utils;

/**
 * Base64 编码/解码（与服务器通信时 RSA 加密后的 des 密钥、3DES 密文都用它转成文本）
 */
public class Base64 {

    /** 换行时每行的字符数（与 MIME 相同） */
    private static final int LINE_LENGTH = 76;

    private Base64() {
        throw new AssertionError();
    }

    /**
     * 编码
     *
     * @param data       原始数据
     * @param lineBreaks 是否每 76 个字符换一行（\n）
     * @return Base64 文本
     */
    public static String encodeToString(byte[] data, boolean lineBreaks) {
        if (data == null) {
            return null;
        }
        if (lineBreaks) {
            String encoded = java.util.Base64.getMimeEncoder(LINE_LENGTH, new byte[]{'\n'}).encodeToString(data);
            // 与常见实现一致，末尾也带一个换行
            return encoded.isEmpty() ? encoded : encoded + "\n";
        }
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * 解码，文本中的空白（换行、空格）会被忽略，其余非 Base64 字符视为错误
     *
     * @param str Base64 文本
     * @return 原始数据
     * @throws IllegalArgumentException 不是有效的 Base64 文本
     */
    public static byte[] decode(String str) {
        if (str == null) {
            throw new IllegalArgumentException("Base64 文本为空");
        }
        return java.util.Base64.getDecoder().decode(str.replaceAll("\\s", ""));
    }
}
