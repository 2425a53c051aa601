/*
 * Encrypts and decrypts text with DES using a string key and IV, returning Base64 text, plus a
 * byte-array variant that uses the provider's default DES transformation. Both string methods
 * substitute fixed default key and IV values when either is null or shorter than 8 characters.
 * Both build the key through the shared generateKey helper.
 */
package com.galrarex.base;

import android.util.Base64;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/***
 * DES加密工具 
 **/
public class DesEncryptionUtil {

	public DesEncryptionUtil() {	
	}
	
	// 加密
	 public static String encrypt(String data,String sKey,String iv) {
	        String charset = "utf-8";
	        // DESKeySpec needs at least 8 key bytes and reads only the first 8, so a key such as
	        // "abc" is replaced by the default and "abcdefghXYZ" acts as "abcdefgh".
	        if(null==sKey||sKey.length()<8)
	        {
	        	sKey="YOUR_KEY";
	        }	  
	        
	        if(null==iv||iv.length()<8)
	        {
	        	 iv="YOUR_IV_";
	        }
	        // The defaults are applied before this check, but null data still yields null with no
	        // exception.
	        if (data == null)
	            return null;
	        try {
	            Key deskey = generateKey(sKey);
	            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
	            // CBC with DES needs an IV of exactly 8 bytes; any other length makes init throw,
	            // and the method then returns null.
	            IvParameterSpec ivps=new IvParameterSpec(iv.getBytes("utf-8"));
	            cipher.init(Cipher.ENCRYPT_MODE, deskey,ivps);
	            byte[] bytes = cipher.doFinal(data.getBytes(charset));
	            // Example: "abc" is 3 bytes, padded to one 8-byte block, and 8 bytes encode to 12
	            // Base64 characters; NO_WRAP keeps line breaks out of the result.
	            return new String(Base64.encode(bytes,Base64.NO_WRAP));
	        } catch (Exception e) {
	        	e.printStackTrace();

	        }
	        // Reached only when an exception was caught above.
	        return null;
	    }
	 
	// DES 解密方法
	 public static String decrypt(String data,String sKey,String iv) {
	        String charset = "utf-8";
	        if(null==sKey||sKey.length()<8)
	        {
	        	sKey="YOUR_KEY";
	        }	  
	        
	        if(null==iv||iv.length()<8)
	        {
	        	 iv="YOUR_IV_";
	        }
	        if (data == null)
	            return null;
	        try {
	            Key deskey =generateKey(sKey);
	            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
	            IvParameterSpec ivps=new IvParameterSpec(iv.getBytes("utf-8"));
	            cipher.init(Cipher.DECRYPT_MODE, deskey,ivps);
	            // The input must be Base64 with the same NO_WRAP flag used by encrypt.
	            byte []bytes= Base64.decode(data.getBytes(charset),Base64.NO_WRAP);
	            bytes = cipher.doFinal(bytes);
	            return new String(bytes, charset);
	        } catch (Exception e) {
		    	 e.printStackTrace();
	        }
	        // On any failure the input comes back unchanged, so callers cannot tell undecryptable
	        // text from a successful result.
	        return data;
	    }

	 private static final String DES_KEY ="YOUR_KEY";
	 private static final String IV_PARAMETER = "YOUR_IV_";
	 private static final String CIPHER_ALGORITHM = "DES/CBC/PKCS7Padding";
	 private static final String ALGORITHM = "DES";
	 private static final String CHARSET = "utf-8";

	 public static byte[] encrypt(byte[] value, String key){
		 try {
			 SecureRandom sr = new SecureRandom();
			 // 从原始密匙数据创建DESKeySpec对象
			 DESKeySpec dks = new DESKeySpec(key.getBytes());
			 // 创建一个密匙工厂，然后用它把DESKeySpec转换成
			 SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			 // 转换成SecretKey对象
			 SecretKey securekey = keyFactory.generateSecret(dks);
			 // Cipher对象实际完成加密操作
			 Cipher cipher = Cipher.getInstance("DES");
			 // 用密匙初始化Cipher对象
			 cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
			 // 现在，获取数据并加密
			 return cipher.doFinal(value);
		 }catch(Throwable e) {
			 e.printStackTrace();
			 return null;
		 }
	 }


    /** 
     * 生成密钥 
     */  
    private static Key generateKey(String secretKey) throws Exception {  
        // Bytes are counted after UTF-8 encoding, so a key of multi-byte characters reaches 8
        // bytes with fewer than 8 characters.
        byte[] keyByte = secretKey.getBytes(CHARSET);  
        DESKeySpec dks = new DESKeySpec(keyByte);  
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);  
        return keyFactory.generateSecret(dks);  
    }  
    
 
}
