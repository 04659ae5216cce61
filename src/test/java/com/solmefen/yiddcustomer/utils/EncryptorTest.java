/*
 * Tests the request cipher pair. A triple-DES string made with a fresh key decrypts only with that
 * key, and RSAEncryptor's output for a DES key can be read by the matching private key through the
 * standard JCE transformation.
 */
package com.solmefen.yiddcustomer.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;

/** The request protocol's crypto: a 3DES body under a fresh key, the key RSA-encrypted for the server. */
public class EncryptorTest {

    @Test
    public void desedeRoundTripsAndRefusesAnotherKey() throws Exception {
        byte[] key = DesedeEncryptor.keyGenerator();
        String json = "{\"loginId\":\"13800000000\",\"nickname\":\"张三\"}";
        String cipher = DesedeEncryptor.encrypt(json, key);
        assertNotEquals(json, cipher);
        assertEquals(json, DesedeEncryptor.decrypt(cipher, key));
        // Any exception from the wrong key passes; if decrypt returns text instead, fail ends the
        // test.
        try {
            DesedeEncryptor.decrypt(cipher, DesedeEncryptor.keyGenerator());
            fail("a wrong key must not decrypt");
        } catch (Exception expected) {
        }
    }

    @Test
    public void rsaOutputIsReadByThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The public key reaches RSAEncryptor as Base64 text of its X.509 encoding.
        RSAEncryptor.getInstance().loadPublicKey(Base64.encodeToString(pair.getPublic().getEncoded(), true));

        byte[] desKey = DesedeEncryptor.keyGenerator();
        // Encoding to Base64 and back mirrors the key travelling as text inside a request.
        byte[] sent = Base64.decode(Base64.encodeToString(RSAEncryptor.getInstance().encrypt(desKey), false));
        // Decrypting with plain RSA/ECB/PKCS1Padding proves the helper's output needs nothing
        // beyond that padding to be read.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertArrayEquals(desKey, cipher.doFinal(sent));
    }
}
