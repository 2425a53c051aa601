/*
 * Produces a persistent device identifier of 32 lowercase hex characters. getDeviceID checks a
 * static in-memory cache, then SharedPreferences, then a tagged file in the external storage root;
 * only when all of these fail does it derive a fresh value from a network MAC, the Android ID, the
 * Wi-Fi MAC or a random UUID. The fresh value is normalized to 32 hex characters and written back
 * to both stores. The file stores the ID followed by "#version#", and a file value is accepted
 * only when that version is at least DeviceIDVersion. The static cache is shared without
 * synchronization.
 */
package com.galrarex.base;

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

/**
 * 设备信息获取类
 */
public class DeviceUtil {
    
    /**
     * Written into the saved file; file IDs tagged with a smaller version are rejected on read.
     */
    private static final int DeviceIDVersion = 20180209;
    
    public static String getAndroidID(Context context){        
    	return android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * Holds the last accepted ID for the process; it is reused only when exactly 32 characters
     * long.
     */
    private static String DeviceID;

    /**获取设备ID 首先尝试从SharedPreferences和SD卡中获取 失败重新生成*/
    public static String getDeviceID(Context context){
    	if(DeviceID != null && DeviceID.length() == 32)
    		return DeviceID;
    	
    	 boolean empty = false;  
    	 // The preferences value is not checked for hex content or length; it is cached as-is, and
    	 // if it is not 32 characters the cache misses on every call and preferences are read
    	 // again.
    	 String deviceID = getSavedDeviceIDSharedPre(context); 
    	         
    	 empty = TextUtils.isEmpty(deviceID);    	 
    	 if(empty) {
    		 deviceID = getSavedDeviceIDDisk(context); 
    		 // The file value is stripped of its version tag and validated, then copied into
    		 // preferences so later calls stop at preferences.
    		 deviceID = verifiedIDGenCodeUpdated(deviceID); 
    		 empty = TextUtils.isEmpty(deviceID);
    		 if(!empty) {
    			 savedDeviceIDSharedPre(context,deviceID);
    		 }
    	 }
    	        	
    
    	
    	if(!empty) {
    		DeviceID = deviceID;
    		return deviceID;
    	}
    	
    	//无法获取，重新生成    	
        deviceID = getDeviceIDRaw(context);        
        if(TextUtils.isEmpty(deviceID)) {
        	DeviceID = null;
        	return "";
        }     
        int length = deviceID.length();
        StringBuilder sb = new StringBuilder();
        int zeroCount=0;
        char ch;
        // The loop runs until 32 characters are appended. Example: a UUID has 32 hex digits and 4
        // skipped hyphens, giving exactly 32 characters; "AA:BB:CC:DD:EE:FF" gives
        // "aaabbaccaddaeeaff" (each colon, 58 % 16 = 10, becomes 'a') plus 15 padding zeros.
        for(int i=0;sb.length()< 32;++i)
        {
        	if(i<length)
        	{
        		ch = deviceID.charAt(i);
        		if(!notHexNumber(ch))
        		{
        			if(ch>='A' && ch<='Z')
        			{
        				ch = (char) (ch-'A'+'a');
        			}
        			// 十六进制字符直接保留
        			sb.append(ch);
        			continue;
        		}
        	}
        	else
        	{
        		// Past the end of the source, positions are filled with padding zeros, which
        		// zeroCount tracks.
        		ch=0;
        	}
        	if(ch ==0)
        	{
        		sb.append('0');
        		zeroCount+=1;
        	}
        	else if(ch!='-')
        	{	
        		// A non-hex character other than '-' is replaced by the hex digit of its code
        		// modulo 16; hyphens add nothing.
        		sb.append(toHexNumber(Math.abs(ch)%16));
        	}
        }  
        deviceID = sb.toString(); 
        //不为全0，保存并缓存
        if(zeroCount<32)
        {
        	// zeroCount counts only padding, not literal '0' digits kept from the source. A source
        	// like "----" yields 32 padding zeros, which is returned but neither saved nor cached,
        	// so the next call regenerates.
        	savedDeviceID(context,deviceID);
        	savedDeviceIDSharedPre(context,deviceID);
        	DeviceID = deviceID;
        }
        return deviceID;
    }
    
  

    /**获取一个新的设备ID 没做缓存处理*/
    private static String getDeviceIDRaw(Context context){
    	String deviceID = null;
    	try
    	{
    		 deviceID = getMACWithSystem();
  
    	     // The interface MAC is abandoned when it is missing or equals this literal, and the
    	     // Android ID is tried instead.
    	     if(TextUtils.isEmpty(deviceID) || "02:00:00:00:00:00".equals(deviceID))
    	     {
    	    	 deviceID = getAndroidID(context); 
    	    		    	    	 
    	     }
    	     // An empty Android ID, or one equal to this literal (compared case-insensitively),
    	     // falls through to the WifiManager MAC.
    	     if(TextUtils.isEmpty(deviceID) || "9774d56d682e549c".equalsIgnoreCase(deviceID))
    	     {
    	    	
	    		deviceID = getMAC(context);
    	     }
        }
    	catch(Throwable e)
    	{
    		e.printStackTrace();
    	}
    	
	     // An exception above leaves whatever value was reached. Any result that is empty or
	     // contains fifteen consecutive zeros is replaced by a random UUID.
	     if(TextUtils.isEmpty(deviceID) || deviceID.contains("000000000000000"))
	     {
	    	
	    	 deviceID = getDeviceUUID();
	    		    	    	 
	     }

       return deviceID;
    }

    private static String getDeviceUUID() {
    	try
    	{
    	    // A random UUID differs on each regeneration, so only the two saved copies keep such
    	    // an ID stable.
    	    return UUID.randomUUID().toString();
    	}catch(Throwable e)
    	{
    	   e.printStackTrace();
    	}
    
		return null;
    }

	public static String getMAC(Context context) {
    	
    	try
    	{
    		// A null service or connection info throws and is caught, returning ""; a null MAC
    		// from getMacAddress is returned as null.
    		WifiManager wifiMan = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
 	    	WifiInfo wifiInfo = wifiMan.getConnectionInfo();	    
 	      
 	    	return wifiInfo.getMacAddress();
    	}catch(Throwable e)
    	{
    	    e.printStackTrace();
    	}
    	return "";
	}

    /** SharedPreferences key-value。key=DeviceID */
    private static String getSavedDeviceIDSharedPre(Context context){
        // "" is treated as empty by getDeviceID, so a null context goes on to the file lookup.
        if (context == null)
            return "";
        SharedPreferences pre = context.getSharedPreferences(
        		"DeviceID", Context.MODE_PRIVATE);
        return pre.getString("DeviceID", "");
    }
    
    
    private static void savedDeviceIDSharedPre(Context context, String deviceID){
    	if(TextUtils.isEmpty(deviceID))
        	return;
        SharedPreferences pre = context.getSharedPreferences(
        		 "DeviceID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("DeviceID", deviceID);
        // apply() queues the write, so the stored value may not be on disk yet when this returns.
        editor.apply();        
    }
    
    /** 从SDCard中获取设备ID */
    private static String getSavedDeviceIDDisk(Context context){

        File file = getSavedDeviceIDFile();
        if(file != null)
        {   
        	try
        	{
        		if(file.isFile() && file.exists()){
                  InputStreamReader inputReader =                   		
                          new InputStreamReader(new FileInputStream(file),"UTF-8");
        		  BufferedReader reader = new BufferedReader(inputReader);
        			        		 
        		  // Only the first line is read; it still carries the version tag, which the
        		  // caller validates and strips.
        		  String deviceID = reader.readLine();
        		  inputReader.close();
        		
        		  return deviceID;
                }
        	}catch(Throwable e)
        	{
        		e.printStackTrace();
        	}
        }
        return null;
    }
    
    private static File getSavedDeviceIDFile()
    {
    	try
    	{
    		// The file sits directly in the external storage root, so no file is used when storage
    		// is not mounted.
    		String fileName = "IGG_UUID8";
    		
    	    String path = getSDCardRootPath();
    		if(!TextUtils.isEmpty(path))
    			return new File(path,fileName);
    		
        }
    	catch(Throwable e)
    	{
    		e.printStackTrace();
    	}
    	return null;
	}
 
    public static String getSDCardRootPath() {    	
        if (isSDcardEnabel()) {
        	File SDCardRootDir = Environment.getExternalStorageDirectory();
            if (SDCardRootDir != null)
                return SDCardRootDir.toString();
        }
        return null;        
    }  
    
    /**判断SDcard是否可用*/
    public static boolean isSDcardEnabel() {
        return Environment.MEDIA_MOUNTED.equals
                (Environment.getExternalStorageState());
    }


    
    /** 将设备ID以utf8格式保存到SDCard中 */
    private static void savedDeviceID(Context context, String deviceID){
    	try
    	{
    	    File  file = getSavedDeviceIDFile();
    	    if(file == null)
    	    	return;
    	
    	    OutputStreamWriter outputWriter =
	                  	new OutputStreamWriter(new FileOutputStream(file,false),"UTF-8");
    	    BufferedWriter writer=new BufferedWriter(outputWriter);
    	    // The file is overwritten with 32 characters plus "#20180209#", 42 characters in all,
    	    // which verifiedIDGenCodeUpdated later splits at index 32.
    	    writer.write(deviceID + "#" + DeviceIDVersion + "#");
    	    writer.close();
    	
    	}catch(Throwable e)
    	{
    		e.printStackTrace();
    	}
    }
  
	private static boolean notHexNumber(char c) {		
		if ('0' <= c && '9' >= c)
        {} else if ('A' <= c && 'F' >= c)
        {} else if ('a' <= c && 'f' >= c)
        {} else {
            return true;
        }
        return false;
	}
    
    private static char toHexNumber(int value) {
        if (value >= 0 && value <= 9) {
            return (char)('0' + value);
        }       
        if (value >= 10 && value <= 15) {
            return (char)('a' + value - 10);
        }
        // Callers pass only 0 to 15, so this fallback is not reached from getDeviceID.
        return 'f';
    }

	//通过网络接口获取mac地址
	public static String getMACWithSystem() {
		try
		{

	        String wifiInterface = SystemPropertiesInvoke.getString("wifi.interface", "wlan0");
	        // Any configured name not beginning with "wlan" is forced to "wlan0".
	        if(!wifiInterface.startsWith("wlan"))
	        	wifiInterface = "wlan0";

			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

			for (NetworkInterface intf : interfaces)
			{				
			    // Interfaces with a null name are not skipped, so the first of those or the named
			    // interface is used. The loop returns on the first interface not skipped, even if
			    // its MAC is null.
			    if (intf.getName() != null &&
			    		!intf.getName().equalsIgnoreCase(wifiInterface))
			    	continue;
			    return getMacAddressString(intf);			    			    
			}
		} catch (Throwable e)
		{
		}
		// Exceptions are swallowed silently and null is returned.
		return null;
	}

	private static String verifiedIDGenCodeUpdated(String deviceID) {

		if(TextUtils.isEmpty(deviceID))
			return null;
		int length = 0;
		try
		{
			deviceID = deviceID.trim();
			length = deviceID.length();
			// 需要带版本信息，长度必须大于32
			if(length <= 32)
				return null;

			// For a saved value of 42 characters this is "#20180209#", exactly 10 characters,
			// which passes the length check.
			String versionTag = deviceID.substring(32, length);
			boolean verified = verifiedDeviceIDVersion(versionTag);
			if(!verified)
				return null;

			deviceID = deviceID.substring(0, 32);
			length = deviceID.length();
			for(int i=0;i<length;++i)
			{
				if(notHexNumber(deviceID.charAt(i)))
					return null;
			}
			return deviceID;

		}
		catch(Exception e)
		{
            e.printStackTrace();
		}
		return null;
	}

	private static boolean verifiedDeviceIDVersion(String versionTag)
	{
		try {
			if(TextUtils.isEmpty(versionTag) || versionTag.length() < 10)
				return false;

			int pos = versionTag.indexOf('#');
			if(pos == -1)
				return false;
			// pos moves past the first '#'. For "#20180209#", pos becomes 1 and pos2 is 9, so
			// "20180209" is parsed.
			int pos2 = versionTag.indexOf('#',++pos);
			if(pos2 == -1)
				return false;

			int version = Integer.valueOf(versionTag.substring(pos,pos2).trim());

			// Equal or newer versions are accepted; a non-numeric value throws and yields false.
			return  version >= DeviceIDVersion;
		}
		catch(Throwable e){
			return false;
		}

	}
	private static String getMacAddressString(NetworkInterface intf)
			throws SocketException {

		byte[] mac = intf.getHardwareAddress();
		if (mac == null)
			return null;

		StringBuilder buf = new StringBuilder();
		int sum = 0; //不能全部为0，MAC有可能为0
		for (byte anMac : mac) {
			// Masking adds each byte as unsigned, so the sum is zero only when every byte is zero.
			sum += anMac & 0xFF;
			// Each byte becomes two uppercase hex digits and a colon; a 6-byte MAC gives 18
			// characters, 17 after the trailing colon is removed.
			buf.append(String.format(Locale.US,"%02X:", anMac));
		}
		if(sum == 0)
			return null;

		if (buf.length() > 0)
			buf.deleteCharAt(buf.length() - 1);
		return buf.toString();
	}

}
