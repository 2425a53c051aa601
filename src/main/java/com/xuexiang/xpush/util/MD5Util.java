/*
 * Turns a string into its MD5 digest written as lowercase hexadecimal.
 */
package com.xuexiang.xpush.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {


    public static String getMd5Value(String text){
        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, and a null text throws
            // NullPointerException here.
            bmd5.update(text.getBytes());
            int i;
            StringBuffer buf = new StringBuffer();
            byte[] b = bmd5.digest();
            // lowercase hex, two digits per byte
            for(int offset=0;offset<b.length;offset++){
                // Java bytes are signed, so adding 256 maps a negative one into 0 to 255: byte -1
                // becomes 255 and prints "ff", and byte 10 gets a leading zero and prints "0a",
                // giving 32 characters in all.
                i = b[offset];
                if(i<0)
                    i+= 256;
                if(i<16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable, so callers receive an empty string
        // instead of a hash.
        return "";
    }
}
