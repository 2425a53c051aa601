/*
 * Provides DES encryption helpers. The byte-array encrypt builds a key from a password and uses
 * the provider's default DES transformation, returning null on any failure. The string pair uses
 * DES/CBC/PKCS5Padding with a UTF-8 key and IV and carries ciphertext as Base64 without line
 * breaks. decrypt undoes encrypt only when both get the same key and IV.
 */
package com.allelor.netApi;

import android.util.Base64;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptionUtil {
    //秘钥
    private static final String DES_KEY = "YOUR_KEY";
    private static final String IV_PARAMETER = "YOUR_KEY";

    private static final String ALGORITHM = "DES";
    private static final String CHARSET = "utf-8";

    private static final String CIPHER_ALGORITHM = "DES/CBC/PKCS5Padding";

    /**
     * DESKeySpec uses the first 8 bytes of the password and throws for fewer, which here ends in a
     * null return.
     */
    public static byte[] encrypt(byte[] datasource, String password) {
        try{
            SecureRandom random = new SecureRandom();
            DESKeySpec desKey = new DESKeySpec(password.getBytes());
            //创建一个密匙工厂，然后用它把DESKeySpec转换成
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(desKey);
            //Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");
            //用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            //现在，获取数据并加密
            //正式执行加密操作
            return cipher.doFinal(datasource);
        }catch(Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    private static Key generateKey(String key) throws Exception {
        // Only the first 8 UTF-8 bytes of the key count, so longer keys that share that prefix
        // give the same key.
        DESKeySpec dks = new DESKeySpec(key.getBytes(CHARSET));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        return keyFactory.generateSecret(dks);
    }

    public static String encrypt(String data, String desKey, String desIv)  {
        // The 8-character check counts chars, not bytes; null or short keys and IVs fall back to
        // the class constants.
        if(desKey == null || desKey.length() < 8){
            desKey = DES_KEY;
        }
        if(desIv == null || desIv.length() < 8){
            desIv = IV_PARAMETER;
        }
        if(data == null)
            return null;
        try {
            Key key = generateKey(desKey);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            // CBC needs exactly 8 IV bytes, so an IV longer than 8 bytes passes the check above
            // but makes init throw.
            IvParameterSpec iv = new IvParameterSpec(desIv.getBytes(CHARSET));
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] bytes = cipher.doFinal(data.getBytes(CHARSET));
            return new String(android.util.Base64.encode(bytes, Base64.NO_WRAP));
        } catch (Exception e) {
            // Encrypt failures surface as IllegalStateException, whereas decrypt reports nothing
            // to the caller.
            throw new IllegalStateException("DES encryption failed", e);
        }
    }

    public static String decrypt(String data, String desKey, String desIv)  {
        if(desKey == null || desKey.length() < 8){
            desKey = DES_KEY;
        }
        if(desIv == null || desIv.length() < 8){
            desIv = IV_PARAMETER;
        }
        if(data == null)
            return null;
        try {
            Key key = generateKey(desKey);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(desIv.getBytes(CHARSET));
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return new String(cipher.doFinal(android.util.Base64.decode(data.getBytes(CHARSET), Base64.NO_WRAP)), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the input comes back unchanged, so text that is not valid ciphertext
            // passes through as is.
            return data;
        }
    }
}
