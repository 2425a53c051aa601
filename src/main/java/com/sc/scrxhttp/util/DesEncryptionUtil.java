/*
 * DES encryption helpers. The byte-array encrypt derives a key from a password the caller supplies
 * and uses the provider's default DES transformation; it returns null on any failure. The String
 * encrypt and decrypt use the class's fixed key and IV with CBC and PKCS5 padding, and carry the
 * ciphertext as Base64. Both fall back to returning the input unchanged when any step throws. Text
 * is UTF-8 in both directions, and the key, IV and flags match, so decrypt inverts encrypt.
 */
package com.sc.scrxhttp.util;

import android.util.Base64;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptionUtil {
    private static final String ALGORITHM = "DES";
    private static final String CIPHER_ALGORITHM = "DES/CBC/PKCS5Padding";
    private static final String DES_KEY = "CHANGEME";
    private static final String IV_PARAMETER = "CHANGEME";
    private static final String CHARSET = "utf-8";

    /**
     * DESKeySpec reads the first 8 bytes of the password and throws if there are fewer. That error
     * is caught here and becomes a null return.
     */
    public static byte[] encrypt(byte[] src, String pass) {
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec desKS = new DESKeySpec(pass.getBytes());
            SecretKeyFactory skf = SecretKeyFactory.getInstance(ALGORITHM);
            SecretKey sKey = skf.generateSecret(desKS);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, sKey, sr);
            return cipher.doFinal(src);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Key generateKey(String pass) throws Exception {
        DESKeySpec dks = new DESKeySpec(pass.getBytes(CHARSET));
        SecretKeyFactory skf = SecretKeyFactory.getInstance(ALGORITHM);
        return skf.generateSecret(dks);
    }

    // Returns the input unchanged if encryption fails.
    public static String encrypt(String data) {
        String back;
        try {
            Key secretKey = generateKey(DES_KEY);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // The IV string must encode to exactly 8 bytes, the DES block size; otherwise cipher
            // init throws and the input is returned unchanged.
            IvParameterSpec iv = new IvParameterSpec(IV_PARAMETER.getBytes(CHARSET));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte[] encryptedData = cipher.doFinal(data.getBytes(CHARSET));
            // NO_WRAP keeps the Base64 output on one line, and decrypt must decode it with the
            // same flag.
            back = new String(Base64.encode(encryptedData, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            back = data;
        }
        return back;
    }

    // Returns the input unchanged if decryption fails.
    public static String decrypt(String data) {
        String back;
        try {
            Key secretKey = generateKey(DES_KEY);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV_PARAMETER.getBytes(CHARSET));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] src = Base64.decode(data.getBytes(CHARSET), Base64.NO_WRAP);
            byte[] decryptedData = cipher.doFinal(src);
            back = new String(decryptedData, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            back = data;
        }
        return back;
    }
}
