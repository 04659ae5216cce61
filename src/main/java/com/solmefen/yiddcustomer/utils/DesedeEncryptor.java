/*
 * 3DES helpers that make random or fixed keys, encrypt UTF-8 text to single-line Base64 and
 * decrypt it back. decrypt turns every input problem into a crypto exception. Bad Base64 and empty
 * or null ciphertext become IllegalBlockSizeException, and output that isn't clean UTF-8 text
 * becomes BadPaddingException, so callers handle a wrong key and a corrupt message the same way.
 * Each call builds its own Cipher, so no cipher state is shared between calls.
 */
package com.solmefen.yiddcustomer.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES（DESede）加解密
 * <p>
 * 与服务器通信：每次请求在本地生成新的 3DES 密钥（{@link #keyGenerator()}），请求数据用它加密，
 * 密钥本身用服务器的 RSA 公钥加密后一起发送；服务器的返回数据用同一个密钥加密，收到后用它解密。
 * 密文以 Base64 文本传递，明文按 UTF-8 编码。
 */
public class DesedeEncryptor {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final String CHARSET = "UTF-8";

    /** 3DES 密钥长度（字节） */
    private static final int KEY_LENGTH = DESedeKeySpec.DES_EDE_KEY_LEN;

    /** 二维码（会员码、群码等）内容加密用的固定密钥，扫码端用同一个密钥解密 */
    private static final String SCAN_KEY = "solmefen.yiddcustomer.qr";

    /**
     * One shared SecureRandom is used for both key generation and the fallback byte fill.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private DesedeEncryptor() {
        throw new AssertionError();
    }

    /**
     * 生成一个新的随机 3DES 密钥
     *
     * @return 24 字节的密钥
     */
    public static byte[] keyGenerator() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
            // 168 bits is full three-key 3DES; the encoded key is 24 bytes, parity bits included.
            generator.init(168, RANDOM);
            return generator.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            // 没有 DESede 密钥生成器时直接取随机字节（3DES 不使用奇偶校验位）
            byte[] key = new byte[KEY_LENGTH];
            // Fills the same 24 bytes that secretKey requires.
            RANDOM.nextBytes(key);
            return key;
        }
    }

    /**
     * 二维码内容加密用的固定密钥
     *
     * @return 24 字节的密钥
     */
    public static byte[] getScanGenerator() {
        // Returns a new array on each call. The constant's UTF-8 length must reach KEY_LENGTH, or
        // secretKey rejects it.
        return SCAN_KEY.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 加密
     *
     * @param plainText 明文
     * @param keyBytes  24 字节的 3DES 密钥
     * @return Base64 编码的密文（不换行）
     */
    public static String encrypt(String plainText, byte[] keyBytes) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException,
            InvalidKeySpecException, UnsupportedEncodingException, InvalidAlgorithmParameterException {
        // Null is rejected with IllegalArgumentException, unlike decrypt, which uses
        // IllegalBlockSizeException.
        if (plainText == null) {
            throw new IllegalArgumentException("明文为空");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(keyBytes));
        // PKCS5 padding always adds 1 to 8 bytes. For example, 5 bytes of text give 8 bytes of
        // ciphertext and 12 Base64 characters.
        byte[] encrypted = cipher.doFinal(plainText.getBytes(CHARSET));
        return Base64.encodeToString(encrypted, false);
    }

    /**
     * 解密
     *
     * @param cipherText Base64 编码的密文（可含换行）
     * @param keyBytes   24 字节的 3DES 密钥
     * @return 明文
     * @throws IllegalBlockSizeException 密文不是有效的 Base64 或长度不对
     * @throws BadPaddingException       密钥不对（填充或解出的文本无效）
     */
    public static String decrypt(String cipherText, byte[] keyBytes) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException,
            InvalidKeySpecException, UnsupportedEncodingException, InvalidAlgorithmParameterException {
        if (cipherText == null) {
            throw new IllegalBlockSizeException("密文为空");
        }
        byte[] encrypted;
        try {
            // Base64.decode strips whitespace, so line-wrapped input is accepted.
            encrypted = Base64.decode(cipherText);
        } catch (IllegalArgumentException e) {
            throw new IllegalBlockSizeException("密文不是有效的 Base64 文本: " + e.getMessage());
        }
        // An empty result, e.g. from an all-whitespace string, is rejected before the cipher runs.
        if (encrypted.length == 0) {
            throw new IllegalBlockSizeException("密文为空");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(keyBytes));
        // A wrong key usually fails the padding check here with BadPaddingException; toText
        // catches the rest.
        byte[] plain = cipher.doFinal(encrypted);
        return toText(plain);
    }

    private static SecretKey secretKey(byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException {
        // Checked here to give a clear message; DESedeKeySpec uses only the first 24 bytes of a
        // longer array.
        if (keyBytes == null || keyBytes.length < KEY_LENGTH) {
            throw new InvalidKeyException("3DES 密钥长度应为 " + KEY_LENGTH + " 字节");
        }
        DESedeKeySpec spec = new DESedeKeySpec(keyBytes);
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
    }

    /**
     * 把解出的字节按 UTF-8 严格转成文本。用错密钥解出的字节即使碰巧通过了填充检查，
     * 也几乎不可能是有效且不含控制字符的 UTF-8 文本，这时抛出 BadPaddingException，
     * 而不是把乱码交给调用者去解析。
     */
    private static String toText(byte[] plain) throws BadPaddingException {
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        CharBuffer chars;
        try {
            // A strict decoder reports malformed bytes instead of replacing them with U+FFFD as
            // new String would.
            chars = decoder.decode(ByteBuffer.wrap(plain));
        } catch (CharacterCodingException e) {
            throw new BadPaddingException("解密结果不是有效的 UTF-8 文本，密钥可能不对");
        }
        String text = chars.toString();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Tab, LF and CR are allowed, but other C0 controls and DEL are not, so a genuine
            // plaintext containing them is also rejected.
            if ((c < 0x20 && c != '\t' && c != '\n' && c != '\r') || c == 0x7f) {
                throw new BadPaddingException("解密结果含有控制字符，密钥可能不对");
            }
        }
        return text;
    }
}
