/*
 * Routes statistics records either straight into the SCStsNet send queue or into an append-only
 * store file that is flushed in batches. checkSendMessage reads the stored type and payload pairs
 * back, groups payloads by type, clears the file and queues one Base64-encoded batch per type. It
 * runs when the file reaches 1024 units and from a ten-minute timer started in init. init also
 * keeps the facade in s_scSts so tokenReceiveCallback can reach its delegate.
 */
package com.galrarex.SCStsSdk;

import android.util.Base64;
import android.util.Log;

import com.galrarex.base.SCFileManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SCStatisticsHelp 
{

    private static SCStatistics s_scSts;
    private static String TAG = "GalraRex";
    
    
    //收到口令成功
    public static void tokenReceiveCallback(int nStatu)
    {
    	// Returns silently until init has stored the facade, or when no delegate was given.
    	if (s_scSts == null || s_scSts.objectCall == null)
    		return;
    	
    	s_scSts.objectCall.SCStsInitResult(nStatu);
    }

    //提交数据
    public static synchronized void submitStatistics(String strType, String strMsg, boolean isStore)
    {
    	// URL is set in SCStatistics.init, so submits made before it are dropped here.
    	if (SCStsGlobal.URL == null || SCStsGlobal.URL.length() <= 0)
    	{
    		Log.e(TAG, "SCStsGlobal.URL is null, sure you are init success!");
    		return;
    	}

    	//缓存
    	if(isStore)
    	{
    		SCStsGlobal.printDebug("save msg head="+strType);
    		SCStsGlobal.printDebug("save msg data="+strMsg);
    		String strData = "";
    		// Each record is appended with CRLF; the flush keeps only entries that split into
    		// exactly two parts on this marker.
    		strData = strType+"|split|"+strMsg;
    		SCFileManager.sharedInstance().saveFile(SCStsGlobal.SAVE_FILE_PATH+SCStsGlobal.FILE_scStore, strData + "\r\n", true);
    		
    		double file_size = SCFileManager.sharedInstance().GetFileSize(SCStsGlobal.SAVE_FILE_PATH+SCStsGlobal.FILE_scStore);
    		SCStsGlobal.printDebug("file size = "+file_size);
    		// A flush starts once size/1024 reaches 1, e.g. 1500 gives 1.46 and flushes while 900
    		// gives 0.88 and waits.
    		if ( (file_size / 1024) >= 1)
    		{
    			SCStatisticsHelp.checkSendMessage();
    		}
    		
    		
    	}
    	else//发送
    	{
    		// Unstored records are encoded and queued one by one; an empty result is later dropped
    		// by the send thread.
    		StrMessageData msgData = packageMsg(strType, strMsg);
    		SCStsNet.sharedInstance().send(msgData);
    		
    	}
    }
    
    public static void init(SCStatistics scSts)
    {
        s_scSts = scSts;
       
        //本地缓存
        //开启定时器，需要定时推送服务器
        TimerTask task = new TimerTask(){
           
            public void run() {
                checkSendMessage();
            }
        };
        
        Timer timer = new Timer();
        // Delay 0 flushes right away, then again every 600000 ms, which is ten minutes.
        timer.schedule(task, 0, 1000*60*10);

    }
    
    public static void onPause()
    {
    	SCStsNet.sharedInstance().pause();
    }
    
    public static void onResume()
    {
    	SCStsNet.sharedInstance().resume();
    }
        
    /**
     * Static synchronized like submitStatistics, so a timer flush and a submit cannot interleave
     * their file reads, appends and clears.
     */
    static synchronized void checkSendMessage()
    {
    	
    	//读取文件缓存，将其发送
		HashMap<String, ArrayList<StrMessageData>> data = new HashMap<String, ArrayList<StrMessageData>>();
        ArrayList<String> storeList = SCFileManager.sharedInstance().readFile(SCStsGlobal.SAVE_FILE_PATH+SCStsGlobal.FILE_scStore);
        SCStsGlobal.printDebug("storeList size = "+storeList.size());
		for(String strMessageData : storeList)
		{
			String[] strData = strMessageData.split("\\|split\\|");
    		SCStsGlobal.printDebug("strData lenght = "+strData.length);
			StrMessageData strMsg = new StrMessageData();
			if (strData.length == 2)
    		{
    			strMsg.strType = strData[0];
    			strMsg.strMsg = strData[1];
				if(SCStsGlobal.interfaceUrl.containsKey(strMsg.strType))
				{
					strMsg.strUrl = SCStsGlobal.interfaceUrl.get(strMsg.strType)+strMsg.strType;
				}
				else
					strMsg.strUrl = SCStsGlobal.URL+strMsg.strType;
				
				if(data.containsKey(strMsg.strType))
				{
					data.get(strMsg.strType).add(strMsg);
				}
				else 
				{
					ArrayList<StrMessageData> tmpList = new ArrayList<StrMessageData>();
					tmpList.add(strMsg);
					data.put(strMsg.strType, tmpList);
				}
			}
		}
		storeList.clear();
		SCFileManager.sharedInstance().clearFile(SCStsGlobal.SAVE_FILE_PATH+SCStsGlobal.FILE_scStore);
		
		for(Map.Entry<String, ArrayList<StrMessageData>> entry : data.entrySet())
		{
			ArrayList<StrMessageData> tmpList = entry.getValue();
			
			ArrayList<String> tmpStrList = new ArrayList<String>();
			for(StrMessageData tmpData : tmpList)
			{
				tmpStrList.add(tmpData.strMsg);
			}
			// ArrayList.toString joins payloads as "[a, b]", so two JSON events become one
			// "[{...}, {...}]" message before Base64 encoding.
			StrMessageData msgData = packageMsg(entry.getKey(), tmpStrList.toString());
			
			SCStsNet.sharedInstance().send(msgData);
			
			SCStsGlobal.printDebug("store head "+msgData.strType);
			SCStsGlobal.printDebug("store msg "+msgData.strMsg);
		}		
    }
    
    /**
     * An empty map gives "{}"; any failing put makes the whole result "", which packageMsg turns
     * into a blank message.
     */
    static String transformToJson(Map<String, String> map)
    {
    	JSONObject jsonObject = new JSONObject();
    	Set<Map.Entry<String, String>> encrySet = map.entrySet();
    	for (Map.Entry<String, String> value : encrySet)
    	{
    		try 
    		{
    			jsonObject.put(value.getKey(), value.getValue());
    		} 
    		catch (JSONException e) 
    		{
    			e.printStackTrace();
    			return "";
    		}
    	}
    	return jsonObject.toString();
    }

    
    // 检测gb2312编码，判断是不是GB2312编码
    public static String getEncoding(String str) 
    {  
        String encode = "GB2312";  
        try 
        {  
            if (str.equals(new String(str.getBytes(encode), encode))) 
            {  
                return encode;  
            }  
        }
        catch (Exception exception) 
        {  
        }  
        encode = "ISO-8859-1";  
        try 
        {  
            if (str.equals(new String(str.getBytes(encode), encode))) 
            {  
                return encode;  
            }  
        }
        catch (Exception exception1) 
        {  
        }  

        encode = "UTF-8";  
        try 
        {  
            if (str.equals(new String(str.getBytes(encode), encode))) 
            {  
                return encode;  
            }  
        }  
        catch (Exception exception2) 
        {  
        }  
       
        encode = "GBK";  
        try 
        {  
            if (str.equals(new String(str.getBytes(encode), encode))) 
            {  
                return encode;  
            }  
        }  
        catch (Exception exception3) 
        {  
        }  
    
        return "";  
    }  

    /**
     * URL-encodes str as UTF-8, e.g. "a b" becomes "a+b" and "é" becomes "%C3%A9"; returns "" only
     * if UTF-8 is unsupported.
     */
    public static  String gb2312ToUtf8(String str) 
    {  
        String urlEncode = "";  
        try {  
         urlEncode = URLEncoder.encode(str, "UTF-8");  
        } catch (UnsupportedEncodingException e) {  
         e.printStackTrace();  
        }     
        return urlEncode;  
    }  
    
    /**
     * The URL is the routed base for strType, or else SCStsGlobal.URL, with the type appended
     * directly, so a base must end with its separator, e.g. base "api/" and type "login" give
     * "api/login".
     */
    public static StrMessageData packageMsg(String strType, String strData)
    {
		String strUrl = SCStsGlobal.URL;
        if (SCStsGlobal.interfaceUrl.containsKey(strType))
        {
         strUrl = SCStsGlobal.interfaceUrl.get(strType);
        }
    	
    	StrMessageData msgData = new StrMessageData();
        
    	
        //采用base64编码
        SCStsGlobal.printDebug("send message Date = "+strData);
        
        // Empty input returns the blank default message, which the send thread drops as too short.
        if (strData.length() == 0)
        	return msgData;
        
        // getBytes uses the platform default charset; NO_WRAP keeps the text on one line, e.g.
        // "hi" becomes "aGk=".
        byte[] encodebyte = Base64.encode(strData.getBytes(), Base64.NO_WRAP);
        strData = new String(encodebyte);
        if (strData.length() == 0)
        	return msgData;
        
       String urlString = strUrl + strType;
        msgData.strType = strType;
        msgData.strUrl = urlString;
        msgData.strMsg = strData;
        return msgData;
    }
    
    public static StrMessageData packageMsg(String strType, Map<String, String> Data)
    {
        return packageMsg(strType, SCStatisticsHelp.transformToJson(Data));
    }
    
}
