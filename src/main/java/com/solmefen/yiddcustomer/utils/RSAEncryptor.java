/*
 * Holds one RSA public key for the process and encrypts small byte arrays with it using PKCS#1
 * v1.5 padding. loadPublicKey must succeed before encrypt; otherwise encrypt throws
 * InvalidKeyException. The key lives in a volatile field, so a key loaded on one thread is visible
 * to encrypt on another, and a later load replaces it.
 */
package com.solmefen.yiddcustomer.utils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA 加密：用服务器的公钥加密本地生成的 3DES 密钥
 */
public class RSAEncryptor {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Stays null until the first successful load; a failed load leaves the previous key in place
     * because assignment happens last.
     */
    private volatile PublicKey publicKey;

    /**
     * The holder defers creating the instance until the first getInstance() call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final RSAEncryptor INSTANCE = new RSAEncryptor();
    }

    private RSAEncryptor() {
    }

    public static RSAEncryptor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 加载公钥
     *
     * @param publicKeyBase64 X509 格式公钥的 Base64 文本（可含换行）
     * @throws NoSuchAlgorithmException 平台不支持 RSA
     * @throws InvalidKeySpecException  公钥文本无效
     */
    public void loadPublicKey(String publicKeyBase64) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes;
        try {
            keyBytes = Base64.decode(publicKeyBase64);
        } catch (IllegalArgumentException e) {
            // Base64 failures are rethrown as the declared key-spec exception, so callers handle
            // one type for any bad key text.
            throw new InvalidKeySpecException("公钥不是有效的 Base64 文本", e);
        }
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * 用已加载的公钥加密
     *
     * @param data 明文（长度不能超过密钥长度减 11 字节）
     * @return 密文
     * @throws InvalidKeyException 还没有加载公钥
     */
    public byte[] encrypt(byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // The volatile field is read once, so the null check and cipher init use the same key even
        // if another thread reloads it meanwhile.
        PublicKey key = publicKey;
        if (key == null) {
            throw new InvalidKeyException("RSA 公钥还未加载");
        }
        // A new Cipher per call keeps concurrent calls apart, since a Cipher object holds state.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The plaintext limit is the key size minus 11 bytes, so a 2048-bit key accepts at most
        // 245 bytes; longer input throws IllegalBlockSizeException.
        return cipher.doFinal(data);
    }
}
