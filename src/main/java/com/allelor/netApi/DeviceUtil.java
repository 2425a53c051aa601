/*
 * Produces a 32-character hex device identifier and keeps it stable between calls. getDeviceID
 * checks a static cache, then SharedPreferences, then a file on external storage whose text must
 * carry an accepted version suffix; a value found on disk is copied into preferences. When neither
 * store has one, a raw ID is taken from the wlan interface MAC, the Android ID, the WifiManager
 * MAC or a random UUID. That raw ID is reduced to 32 lowercase hex characters and written to both
 * stores.
 */
package com.allelor.netApi;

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
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.galrarex.base.SystemPropertiesInvoke;

public class DeviceUtil {

	/**
	 * Written after the ID in the storage file; files carrying a lower number are rejected on
	 * read.
	 */
	private static final int DeviceIDVersion = 20180209;

	/**
	 * Cached only after a 32-character ID is accepted, so an empty or unsaved result is recomputed
	 * on the next call.
	 */
	private static String DeviceID = null;
	private static String TAG = "DeviceUtil";

	public static String getAndroidID(Context c) {
		return Settings.System.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceID(Context context) {
		if (DeviceID != null && DeviceID.length() == 32){
			return DeviceID;
		}
		String savedDeviceIDTemp = null;
		boolean saved = true;

		// A preference value is used as long as it is non-empty, without the hex or length checks
		// applied to the disk copy.
		savedDeviceIDTemp = getSavedDeviceIDSharedPre(context);
		if (TextUtils.isEmpty(savedDeviceIDTemp)) {
			saved = false;
			savedDeviceIDTemp = verifiedIDGenCodeUpdated(getSavedDeviceIDDisk(context));
			if (!TextUtils.isEmpty(savedDeviceIDTemp)) {
				saved = true;
				savedDeviceIDSharedPre(context, savedDeviceIDTemp);
			}
		}

		if (saved) {
			DeviceID = savedDeviceIDTemp;
			return DeviceID;
		} else {
			String deviceIdraw = getDeviceIDRaw(context);
			if (TextUtils.isEmpty(deviceIdraw)) {
				DeviceID = null;
				return "";
			}
			int i = 0;
			int tryCount = 0;
			int needCount = 32;
			char tempChar = 0;
			StringBuilder name = new StringBuilder();
			int len = deviceIdraw.length();
			// Each raw char maps to one output char until 32 are built: hex digits stay and
			// uppercase is lowered, '-' is dropped, other chars become their code mod 16, and
			// positions past the end become '0'. For example "AB:cd-9z" gives "abacd9a" (':' is
			// 58, 58 % 16 = 10 → 'a'; 'z' is 122 → 'a') followed by 25 zeros.
			while (name.length() < needCount) {
				if (i < len) {
					tempChar = deviceIdraw.charAt(i);
				} else
					tempChar = 0;
				if (!notHexNumber(tempChar)) {
					// hex digits are kept, lower-cased
					if (tempChar >= 'A' && tempChar <= 'Z') {
						tempChar = (char) ('a' + (tempChar - 'A'));
					}
					name.append(tempChar);
				} else if (tempChar == 0) {
					++tryCount;
					name.append('0');
				} else if (tempChar == '-') {
					// dashes are skipped
				} else {
					name.append(toHexNumber(Math.abs(tempChar) % 16));
				}
				++i;
			}
			String name2 = name.toString();
			// If every position is padding, as for a raw ID made only of dashes, the all-zero
			// result is returned but neither cached nor saved.
			if (tryCount < needCount) {
				savedDeviceID(context, name2);
				savedDeviceIDSharedPre(context, name2);
				DeviceID = name2;
			}
			return name2;
		}
	}

	/**
	 * Accepts only text that, after trimming, is longer than 32 characters, has an accepted
	 * version suffix after position 32 and has 32 hex characters before it. It returns those 32 as
	 * they are, without lower-casing.
	 */
	private static String verifiedIDGenCodeUpdated(String code) {
		String ret = null;
		if (TextUtils.isEmpty(code)) {
			return ret;
		}
		try {
			code = code.trim();
			int needCount = 32;
			int len = code.length();
			if (len >= needCount) {
				if (len > needCount) {
					String version = code.substring(needCount, len);
					if (!verifiedDeviceIDVersion(version)) {
						return ret;
					}
				} else {
					return ret;

				}
				code = code.substring(0, needCount);
				needCount = code.length();
				int count = 0;
				int temp;
				for (int i = 0; i < needCount; ++i) {
					temp = code.charAt(i);
					if (notHexNumber((char)temp)) {
						return ret;
					} else {
						++count;
					}
				}
				if (count >= needCount) {
					ret = code;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

    /**
     * Needs at least 10 characters with an integer between the first two '#' no lower than
     * DeviceIDVersion; "#20180209#" passes, while a missing '#' or a non-numeric version fails.
     */
    private static boolean verifiedDeviceIDVersion(String idVersion){
		try {
			if (TextUtils.isEmpty(idVersion) || idVersion.length() < 10) {
				return false;
			}
			// the version number sits between the first two '#'
			int start = idVersion.indexOf('#');
			if (start != -1) {
				start += 1;
				int end = idVersion.indexOf('#', start);
				if (end != -1) {
					int tempV = Integer.valueOf(idVersion.substring(start, end).trim());
					if (tempV < DeviceIDVersion) return false;
				} else {
					return false;
				}
			} else {
				return  false;
			}
			return true;
		}catch (Throwable e){
			return false;
		}
	}

	/**
	 * Falls back in order when a value is empty or matches the fixed value tested for it. Any
	 * result containing fifteen consecutive '0' chars is replaced by a UUID, whose 32 hex digits
	 * fill the ID once its four dashes are skipped.
	 */
	private static String getDeviceIDRaw(Context context) {
		String deviceId = null;
		try {
			// 1. get Mac address from wlan interface
			deviceId = getMACWithSystem();
			if (TextUtils.isEmpty(deviceId) || "02:00:00:00:00:00".equals(deviceId)) {
				// 2. try using android id
				deviceId = getAndroidID(context);
			}
			if (TextUtils.isEmpty(deviceId) || "9774d56d682e549c".equalsIgnoreCase(deviceId)) {
				deviceId = getMAC(context);
			}
		}catch (Throwable e){
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(deviceId) || deviceId.contains("000000000000000")) {
			deviceId = getDeviceUUID();
		}
		return deviceId;
	}

	public static String getMAC(Context c){
		try{
			WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			return wifiInfo.getMacAddress();
		}catch(Throwable t){
			t.printStackTrace();
		}
		return "";
	}

	/**
	 * Uses the wifi.interface property only when it starts with "wlan", else "wlan0". The loop
	 * returns on the first interface that matches or has a null name, and any exception yields
	 * null.
	 */
	public static String getMACWithSystem() {
		String wlanInterfaceName = "wlan0";
		try {
			wlanInterfaceName = SystemPropertiesInvoke.getString("wifi.interface", "wlan0");
			if (wlanInterfaceName.startsWith("wlan")) {
			} else{
				wlanInterfaceName = "wlan0";
			}
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (nif.getName() != null) {
					// 得到wifi接口
					if (!nif.getName().equalsIgnoreCase(wlanInterfaceName)) {
						continue;
					}
				}
				String macAddr = getMacAddressString(nif);
				if (macAddr != null) {
					return macAddr;
				} else {
					return null;
				}
			}
		} catch (Throwable t) {
		}
		return null;
	}


	/**
	 * Formats bytes as uppercase hex pairs joined by ':'; returns null when the signed byte sum is
	 * 0, as for an all-zero address.
	 */
	private static String getMacAddressString(NetworkInterface nif) throws SocketException {
		byte[] mac = nif.getHardwareAddress();
		if (mac == null) {
			return null;
		}
		StringBuilder buf = new StringBuilder();
		int dataSum = 0;
		for (byte aMac : mac) {
			dataSum += aMac;
			buf.append(String.format(Locale.US, "%02X:", aMac));
		}
		if (0 == dataSum) {
			return null;
		}
		if (buf.length() > 0) {
			buf.deleteCharAt(buf.length() - 1);
		}
		return buf.toString();
	}

	private static String getSavedDeviceIDSharedPre(Context context) {
       if (context == null) return "";
		SharedPreferences sp = context.getSharedPreferences("DeviceID", Context.MODE_PRIVATE);
		return sp.getString("DeviceID", "");
	}

	private static String getSavedDeviceIDDisk(Context context) {
		String result = null;
		File file = getSavedDeviceIDFile();
		if (file != null) {
			InputStreamReader reader = null;
			BufferedReader buffer = null;
			try {
				// Only the first line is read; the saved format keeps the ID and its version on
				// one line.
				if(file.isFile() && file.exists()){
					reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
					buffer = new BufferedReader(reader);
					result = buffer.readLine();
					reader.close();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		return result;
	}

	private static void savedDeviceIDSharedPre(Context context, String id) {

		if(TextUtils.isEmpty(id)){
			return  ;
		}
		SharedPreferences sp = context.getSharedPreferences("DeviceID", Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = sp.edit();
		edit.putString("DeviceID", id);
		// apply writes asynchronously, while the in-memory preference value is visible at once.
		edit.apply();
	}

	// Writes the device ID to a file on external storage
	private static void savedDeviceID(Context context, String id) {
		// Overwrites the file with the ID followed by "#20180209#", the suffix
		// verifiedIDGenCodeUpdated later checks.
		File file = getSavedDeviceIDFile();
		if (file != null) {
			OutputStreamWriter writer = null;
			BufferedWriter buffer = null;
			try {
				writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
				buffer = new BufferedWriter(writer);
				buffer.write(id + "#" + DeviceIDVersion + "#");
				buffer.close();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when external storage is not mounted, which turns off both the disk read and
	 * the disk write.
	 */
	private static File getSavedDeviceIDFile() {
		try {
			String root = getSDCardRootPath();
			if (!TextUtils.isEmpty(root)) {
				return new File(root, "IGG_UUID8");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String getDeviceUUID() {
		try {
			return UUID.randomUUID().toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isSDcardEnabel() {
		String storageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {
			return true;
		}
		return false;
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

	private static boolean notHexNumber(char n) {
		if (('0' <= n && '9' >= n)) {
			return false;
		} else if (('A' <= n && 'F' >= n)) {
			return false;
		} else if(('a' <= n && 'f' >= n)){
			return false;
		}
		return true;
	}

	private static char toHexNumber(int n) {
		// Callers in this class pass only 0–15, so the 'f' default is never reached from here.
		char ret = 'f';
		if (n >= 0 && n <= 9) {
			ret = (char) ('0' + n);
		} else if (n >= 10 && n <= 15) {
			ret = (char) ('a' + (n - 10));
		}
		return ret;
	}
}
