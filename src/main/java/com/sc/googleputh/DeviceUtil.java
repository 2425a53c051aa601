/*
 * Produces a stable 32-character lowercase hexadecimal device identifier and caches it in three
 * places: a static field, a private SharedPreferences entry and a file at the external storage
 * root. getDeviceID checks those caches in that order. Only the file copy carries a version
 * suffix, and it is validated before being copied into preferences. When no cache holds an ID, it
 * takes a raw value from the Wi-Fi interface MAC, then the Android ID, then the WifiManager MAC,
 * and finally a random UUID. It folds that value into 32 hex characters and writes all three
 * caches.
 */
package com.sc.googleputh;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import com.galrarex.base.SystemPropertiesInvoke;

/**
 *
 *手机设备标识工具
 */

public class DeviceUtil {

    /**
     * In-memory copy of the last resolved identifier; it is used only when it holds exactly 32
     * characters, otherwise the slower caches are consulted.
     */
    private static String DeviceID;

    //当具备ID的版本号升级时可进行数据强制升级
    private static final int DeviceIDVersion = 20180209; //Version Time

    /**
     * android ID is a 64位整数、表示为一个16进制字符串.
     * @param context
     * @return null OR 16个字符的16进制
     */
    public static String getAndroidID(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     *获取获得设备ID
     * 不能获取 返回 ""
     */
    public static String getDeviceID(Context context){

        String ID = "";
        String DeviceIDExt = "";

        String ansidid = "";//设备串号，32位16进制

        //读内存数据
        if (DeviceID != null && DeviceID.length() == 32) {
            ansidid = DeviceID;
        }

        //读沙盒
        if (ansidid.isEmpty()) {
            // A preferences value is accepted as it is, without the hex or version checks that the
            // file value must pass.
            ID = getSavedDeviceIDSharedPre(context);
            if (!TextUtils.isEmpty(ID)) ansidid = ID;
        }

        //文件读取
        if (ansidid.isEmpty()) {
            ID = getSavedDeviceIDDisk(context);
            if (!TextUtils.isEmpty(ID)) {
                // On success the 32-character prefix is copied into preferences, so later calls
                // stop at the preferences step and skip the file.
                DeviceIDExt = verifiedIDGenCodeUpdated(ID);
                if (!TextUtils.isEmpty(DeviceIDExt)) {
                    ansidid = DeviceIDExt;
                    savedDeviceIDSharedPre(context, ansidid);
                }
            }
        }

        // A cache hit returns here and writes nothing to disk; the file is written only when a new
        // ID is generated below.
        if ( ! ansidid.isEmpty() ){
            DeviceID = ansidid;
            return ansidid;
        }

        //生成新的ID
        ID = getDeviceIDRaw(context);

        if (TextUtils.isEmpty(ID)) {
            DeviceID = null;
            return ""; //不能生成任何状况下不更新了!!
        }

        //生成规则

        int _0count = 0;
        String splitLetter = "-";
        int lenOfID = ID.length();

        StringBuilder enID = new StringBuilder();

        // Each pass appends at most one character, and every index past the end of the raw string
        // appends a '0', so the loop always stops at 32 characters and drops raw characters beyond
        // that. Example: a UUID's 4 dashes are skipped and its 32 hex digits are kept in
        // lowercase; a MAC "AA:BB:CC:DD:EE:FF" gives 12 digits, 5 colons mapped to 'a', and 15
        // padding zeros.
        for (int i = 0; enID.length() < 32; ++i) {
            //迭代器变量
            char sChar;

            if (i >= lenOfID) sChar = 0; //超出处理0
            else sChar = ID.charAt(i);

            if ( ! notHexNumber(sChar)) {
                //完全对应有效16进制字符,加入数组
                if (sChar >= 'A' && sChar <= 'Z') sChar += 'a' - 'A'; //转换小写
                enID.append(sChar);
                continue;
            }

            //0字符补'0'并计数，用于异常判断；分隔符'-'跳过
            if ( 0 == sChar) { ++_0count; enID.append('0'); continue; }
            if ( splitLetter.charAt(0) == sChar) continue;

            //其他字符取余映射为16进制字符
            int sBit = Math.abs(sChar) % 16;  //补位值取余数
            enID.append(toHexNumber(sBit));
        }

        ansidid = enID.toString();

        //记录, 全部为补位0时不保存
        if (_0count < 32){
            savedDeviceID(context, ansidid);
            savedDeviceIDSharedPre(context, ansidid);
            DeviceID = ansidid;
        }

        return ansidid;
    }

    /**
     *
     * @param code   n个字符串
     * @return 前32位合法16进制UUID字符串 验证错误  返回 null
     */
    private static String verifiedIDGenCodeUpdated(String code) {

        // Returns non-null only for input longer than 32 characters after trimming, whose suffix
        // passes the version check and whose first 32 characters are all hex; input of exactly 32
        // characters has no suffix and yields null.
        String result = null;
        if ( TextUtils.isEmpty(code)) return result;

        try {
            //取前32位为ID
            code = code.trim();
            int len = code.length();
            if (len < 32) return result; //ID 32byte
            if (len > 32) {
                if (!verifiedDeviceIDVersion(code.substring(32, len)))
                    return result;

                result = code.substring(0, 32);
                for (int i = 0, lenOfID = result.length(); i < lenOfID; ++i) {
                    if (notHexNumber(result.charAt(i))) {
                        result = null;
                        break;
                    }
                }
            }
        } catch (Exception ignore){
            ignore.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     *
     * @param code 字符串后被的标识
     * @return 是否达到 UUID 生成算法的最低版本号
     */
    private static boolean verifiedDeviceIDVersion(String code){

        boolean hasVersion = false;

        try {

            // The suffix written by savedDeviceID, '#', the 8-digit version and '#', is exactly 10
            // characters, the minimum accepted here.
            if (TextUtils.isEmpty(code) || code.length() < 10)
                return hasVersion;

            int i = 0; //版本开始的数据下标
            int nNumberRightLeter = '#';
            int bit = code.indexOf(nNumberRightLeter);

            //未发现,则无版本号
            if (bit == -1) return hasVersion;

            //找到第一个右字符
            i = bit + 1;
            bit = code.indexOf(nNumberRightLeter, i); //第二个结束
            if (bit == -1) return hasVersion; //未找到

            // The text between the first two '#' characters, e.g. "20180209" from "#20180209#";
            // non-numeric text makes Integer.valueOf throw, which is caught below and leaves
            // false.
            String number = code.substring(i, bit);
            number = number.trim();
            hasVersion = (Integer.valueOf(number) >= DeviceIDVersion); //最低版本号

        } catch (Throwable ignore){
        }

        return  hasVersion;
    }

    /**
     *
     * @param context Context
     * @return raw id, 16进制字符串
     */
    private static String getDeviceIDRaw(Context context) {

        String sRawID = null;
        try {
            // Fallback order: interface MAC, then the Android ID if the MAC is empty or the
            // placeholder, then the WifiManager MAC if the Android ID is empty or the known
            // repeated value.
            sRawID = getMACWithSystem();

            //无效MAC "02:00:00:00:00:00" 时改用 android ID
            if (TextUtils.isEmpty(sRawID) || "02:00:00:00:00:00".equals(sRawID))
                sRawID = getAndroidID(context);

            //已知的重复 android ID 时改用 wifi MAC
            if (TextUtils.isEmpty(sRawID) || "9774d56d682e549c".equalsIgnoreCase(sRawID))
                sRawID = getMAC(context);
            if ("02:00:00:00:00:00".equals(sRawID))
                sRawID = null;

        } catch ( Throwable ignore ){
            ignore.printStackTrace();
        }

        // Any raw value that is empty or contains fifteen zeros in a row is replaced by a random
        // UUID, so the result is null only if UUID creation fails.
        if ( TextUtils.isEmpty(sRawID) || sRawID.contains("000000000000000"))
            sRawID = getDeviceUUID(); //最后随机生成ID

        return  sRawID;
    }

    /**
     *
     * @param context Context
     * @return Mac 地址 ，系统api调用
     *
     */
    public static String getMAC(Context context) {

        //wifi mac地址,版本兼容
        //requires Manifest.permission.ACCESS_WIFI_STATE
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            return wifiInf.getMacAddress();
        } catch (Throwable ignore){
            ignore.printStackTrace();
        }
        // Reached when the service, the connection info or the address lookup throws.
        return "";
    }
    /**
     * Java接口得MAC地址  -无需权限
     * @return Mac Addr or null
     */
    public static String getMACWithSystem(){

        String ifaceName = "wlan0"; //手机默认
        try {

            String prop_iface_name = SystemPropertiesInvoke.getString("wifi.interface", "wlan0");
            // A property value that does not start with "wlan" is ignored, and the default "wlan0"
            // is kept.
            if (prop_iface_name.startsWith("wlan")) ifaceName = prop_iface_name;

            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {

                String name = intf.getName();
                // An interface with a null name also matches; the first match decides the result
                // even when it has no hardware address.
                if (name != null && ! name.equalsIgnoreCase(ifaceName)) continue;

                return getMacAddressString(intf);
            }
        } catch (Throwable ignore){
        }
        return null;
    }

    /**
     *
     * @param iface NetworkInterface
     * @return Mac Addr
     * @throws SocketException
     */
    private static String getMacAddressString(NetworkInterface iface) throws SocketException {
        byte[] mac = iface.getHardwareAddress();
        if (mac == null) return null;
        StringBuilder buf = new StringBuilder();
        //判断全0的mac地址返回null
        int nSum = 0;
        for (byte aMac : mac) {
            // OR-ing every byte leaves nSum at 0 only when all bytes are zero.
            nSum |= aMac;
            // Each byte becomes two uppercase hex digits and a colon, e.g. "AA:BB:CC:DD:EE:FF:"
            // for six bytes, before the trailing colon is removed below.
            buf.append(String.format(Locale.US, "%02X:", aMac));
        }
        if(nSum == 0) return null;
        if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
        return buf.toString();
    }

    private static final String mDefaultShareTag = "DeviceID";
    private static final String mShareDeviceIDString = mDefaultShareTag;

    private static String getSavedDeviceIDSharedPre(Context context) {

        if ( null  == context ) return "";

        // The same string serves as both the file name and the key.
        SharedPreferences cache = context.getSharedPreferences(mShareDeviceIDString, Context.MODE_PRIVATE);
        return cache.getString(mShareDeviceIDString, "");
    }

    private static String getSavedDeviceIDDisk(Context context) {

        String did = null;

        File sDeviceIDStoreFile = getSavedDeviceIDFile();
        if (null != sDeviceIDStoreFile) {
            try {

                if (!sDeviceIDStoreFile.isFile()) return  null;
                if (!sDeviceIDStoreFile.exists())   return  null;

                InputStreamReader reader = new InputStreamReader(
                        new FileInputStream(sDeviceIDStoreFile), "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(reader);
                // Only the first line is read; savedDeviceID writes the whole entry on one line.
                did = bufferedReader.readLine();
                reader.close();
            } catch (Throwable e) {
                e.printStackTrace();
                did = null;
            }
        }

        return did;
    }


    private static void savedDeviceIDSharedPre(Context context, String didCode) {

        if (TextUtils.isEmpty(didCode)) return;

        SharedPreferences cache = context.getSharedPreferences(mShareDeviceIDString, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cache.edit();
        editor.putString(mShareDeviceIDString, didCode);
        editor.apply();
    }

    private static void savedDeviceID(Context context, String code) {

        File sDeviceIDStoreFile = getSavedDeviceIDFile();
        if (null != sDeviceIDStoreFile) {
            try {
                OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(
                        sDeviceIDStoreFile, false), "UTF-8");
                BufferedWriter bufferedWriter = new BufferedWriter(writer);
                // Replaces the file contents with the 32 hex digits followed by '#', the version
                // and '#', the layout verifiedIDGenCodeUpdated parses.
                bufferedWriter.write(code + "#" + DeviceIDVersion + "#");
                bufferedWriter.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static File getSavedDeviceIDFile() {

        try {
            String root = getSDCardRootPath();
            // When external storage is not mounted there is no file, so only preferences and
            // memory keep the ID.
            if (TextUtils.isEmpty(root)) return null;

            String sDeviceIDStoreFileName = "IGG_UUID8";
            return  new File(root, sDeviceIDStoreFileName);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     *
     * @return 随机UUID字符串, 出错返回 null
     */
    private static String getDeviceUUID() {
        try {
            // The 36-character text form holds 32 hex digits and 4 dashes, which the encoding loop
            // in getDeviceID reduces to exactly 32 characters.
            return UUID.randomUUID().toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isSDcardEnabel(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }


    public static String getSDCardRootPath() {
        if (isSDcardEnabel()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            if (sdcardDir != null) {
                return sdcardDir.toString();
            }
        }
        return null;
    }



    //区别 0-9   A-F   a-f 三个区域
    private static boolean notHexNumber(char aChar) {
        // Only ASCII 0-9, A-F and a-f count as hex; other letters are mapped through toHexNumber
        // instead.
        if (('0' <= aChar && '9' >= aChar) ||
                ('A' <= aChar && 'F' >= aChar) ||
                ('a' <= aChar && 'f' >= aChar))
            return false;
        return true;
    }

    //限制数字为0-F字符代码
    private static char toHexNumber(int nb) {
        // getDeviceID always passes a value from % 16, which falls in 0 to 15.
        if (nb >= 0 && nb <= 9) return (char) ('0' + nb);
        if (nb >= 10 && nb <= 15) return (char) ('a' + nb - 10);
        return 'f'; //异常
    }

}
