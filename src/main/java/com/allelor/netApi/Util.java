/*
 * Static helpers for signing requests, reading device and app details, and checking input. sign
 * sorts the parameters into one "name=value&..." string, appends the key and hashes the result
 * with md5. getIpAddress, ipToLong and the version getters catch their failures and return "" or 0
 * instead of throwing. isFastDoubleClick keeps the time of the last call in static state that
 * every caller shares.
 */
package com.allelor.netApi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class Util {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    // Digits only, with an optional leading +: international numbers of 6 to 15 digits.
    private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{6,15}$");
    private static final long DOUBLE_CLICK_MS = 1000;
    /**
     * Starts at 0, so the first click of the process never counts as fast.
     */
    private static long lastClickTime;

    // Lowercase hex MD5 of the UTF-8 bytes.
    public static String md5(String content) {
        try {
            // A null content throws inside the try and comes back as "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so byte -1 becomes "ff".
                // Each byte gives exactly two hex digits, 32 in all for MD5.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Signs as the request entities do: the parameters sorted by name as "name=value" joined with
     * "&", the key appended, then md5.
     */
    public static String sign(Map<String, ?> params, String key) {
        StringBuilder content = new StringBuilder();
        // The TreeMap orders entries by key, so {b=2, a=1} with key "k" hashes "a=1&b=2k". A null
        // value appears as the text "null", and a null key makes the TreeMap throw.
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(content + key);
    }

    // Seconds since the epoch.
    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String getUniqueId(Context context) {
        return DeviceUtil.getDeviceID(context);
    }

    public static String getMacIP(Context context) {
        return DeviceUtil.getMAC(context);
    }

    // The first IPv4 address of an interface that is up and not loopback, or "" without one.
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and addresses are taken in the order the platform lists them, and an
            // interface with only IPv6 addresses is passed over.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // "a.b.c.d" as the number a*2^24 + b*2^16 + c*2^8 + d; 0 for anything else.
    public static long ipToLong(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return 0;
        }
        // "1.2.3." splits into three parts, since trailing empty strings are dropped, so it
        // returns 0.
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        long value = 0;
        try {
            for (String part : parts) {
                value = (value << 8) + Integer.parseInt(part);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    // True for a second click within a second of the one before it.
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The stored time is updated on every call, fast or not, so clicks 600 ms apart keep
        // returning true after the first.
        boolean fast = now - lastClickTime < DOUBLE_CLICK_MS;
        lastClickTime = now;
        return fast;
    }
}
