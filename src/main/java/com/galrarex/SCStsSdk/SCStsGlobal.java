/*
 * Holds the SDK's process-wide state as package-private statics: credentials, default URL, the
 * type-to-URL table and the store directory, filled in SCStatistics.init and read by the helper
 * and network classes. printDebug and printDebug2 both log to Logcat and append to SCLog.txt under
 * getSDPath(), but only while isDebug is true.
 */
package com.galrarex.SCStsSdk;

import android.util.Log;

import com.galrarex.base.SCFileManager;

import java.util.HashMap;

public class SCStsGlobal 
{
    
	static String TAG = "SCSts";
    static String URL;
    static String strAppid = "";
    static String strSecret = "";
    static HashMap<String, String> interfaceUrl = new HashMap<String, String>();
   
	public static final String FILE_scStore = "scStatistics_Store";
	public static final String FILE_scCachStore = "scStatistics_CachStore";
	static String SAVE_FILE_PATH = "";
    
    private static boolean isDebug = false;
    public static void printDebug(String strData)
    {
    	if (isDebug == false || strData == null)
    		return;
    	Log.d(TAG, strData);
    	SCFileManager.sharedInstance().saveFile(SCFileManager.sharedInstance().getSDPath() + "/SCLog.txt", strData+"\r\n", true);
    }
    
    public static void printDebug2(String strData)
    {
    	if (isDebug == false || strData == null)
    		return;
    	Log.d(TAG, strData);
    	SCFileManager.sharedInstance().saveFile(SCFileManager.sharedInstance().getSDPath() + "/SCLog.txt", strData+"\r\n", true);
    }
    
}
