/*
 * Owns the in-memory send queue and a background thread that drains it head first. Each pass peeks
 * at the head, signs its payload with an appid-prefixed MD5 token, encrypts the form body and
 * posts it through SCHttp. The HTTP callbacks then drop or requeue the head depending on the
 * response. Queue access goes through synchronized helpers since submitters, the timer flush and
 * the callbacks all touch it. pause saves the queue to scCach and halts sending; resume reloads
 * it.
 */
package com.galrarex.SCStsSdk;

import com.galrarex.base.DesEncryptionUtil;
import com.galrarex.base.SCFileManager;
import com.galrarex.base.SCHttp;
import com.galrarex.base.SCHttpDelegate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONObject;

public class SCStsNet 
{	
    private boolean m_bMsgListState = true ;
	private boolean isThreadStart = false;
	/**
	 * While true, the send loop skips sending and just sleeps.
	 */
	private boolean IsOnPanse = false;

    private static SCStsNet s_instance;
    private ArrayList<StrMessageData>  m_msgList = new ArrayList<StrMessageData>();

    private String convertToString(InputStream o)   
    {  
	    StringBuffer out = new StringBuffer();  
	    BufferedReader in = new BufferedReader(new InputStreamReader(o));  
	    String line = "";  
	    try 
	    {  
		     while((line=in.readLine())!=null)  
		     {  
		    	 out.append(line+"\n");  
		     }  
	    }   
	    catch (IOException e) 
	    {  
	    	return "";
	    }  
	    return out.toString();  
	}  
    
    
    /**
     * Hex-encodes the MD5 of the UTF-8 bytes, padding each byte to two lowercase digits, e.g. 0x0a
     * becomes "0a", for a 32-character result; returns "" if MD5 or UTF-8 is unavailable.
     */
    private String getMD5(String str) 
    {
		try {
			// 生成一个MD5加密计算摘要
			MessageDigest md = MessageDigest.getInstance("MD5");
			// 计算md5函数
			md.update(str.getBytes("UTF-8"));
			byte[] bytes = md.digest();
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				if(Integer.toHexString(0xFF & bytes[i]).length() == 1)
				{
					buf.append("0");
					buf.append(Integer.toHexString(0xFF & bytes[i]));
				}
				else
					buf.append(Integer.toHexString(0xFF & bytes[i]));
			}
			return buf.toString();
		} 
		catch (NoSuchAlgorithmException e) 
		{
			return "";
		}
		 catch (UnsupportedEncodingException e) 
		 {
			return "";
		}
	}
    
    /**
     * The token is the appid, an underscore, then the MD5 of secret plus payload, all lowercased,
     * so the appid is lowercased too, e.g. appid "Ab" gives "ab_" followed by 32 hex digits.
     */
    private String GetAccessToken(String strData)
    {
    	String strToken = SCStsGlobal.strAppid + "_";
    	strToken += getMD5(SCStsGlobal.strSecret+strData);
    	strToken = strToken.toLowerCase();
    	return strToken;
    }
    
    private synchronized int getMsgCacheSize()
    {
    	return this.m_msgList.size();
    }
    
    private synchronized StrMessageData getTopMsgCache()
    {
    	if (this.m_msgList.size() <= 0)
    		return null;
    	
    	return this.m_msgList.get(0);
    }
    
    private synchronized StrMessageData popTopMsgCache()
    {
    	if (this.m_msgList.size() <= 0)
    		return null;
    	
    	StrMessageData msgdata = this.m_msgList.get(0);
    	this.m_msgList.remove(0);
    	return msgdata;
    }
    
    private synchronized void pushBackMsgCache(StrMessageData data)
    {
    	if(data == null)
    		return;
    	
    	this.m_msgList.add(data);
    }
    

    /**
     * Encrypts the whole form body, access_token included, and posts it; the callbacks below
     * decide whether the head message leaves the queue.
     */
    private void sendStsMsg(String strType, final String strData, String strUrl)
    {
    	SCStsGlobal.printDebug2("head "+strType);
    	SCStsGlobal.printDebug2("url "+strUrl);
    	SCStsGlobal.printDebug2("msg "+strData);
    	
    	
    	String encrySt = DesEncryptionUtil.encrypt(strData, "", "");
    	SCStsGlobal.printDebug2("加密后msg "+encrySt);
       	
    	SCHttp.sharedInstance().HttpPost(strUrl, encrySt, new SCHttpDelegate(){


    	// A transport failure rotates the head to the tail with no retry limit, so other messages
    	// get a turn before it is retried.
    	@Override
    	public void Error(Exception e)
    	{
    		
    		SCStsGlobal.printDebug("-------------发送失败 http异常 "+e.getMessage());
    		StrMessageData data = popTopMsgCache();
    		pushBackMsgCache(data);
    	}
    	

    	@Override
    	public void Success(int code, InputStream inputstream)
    	{
    		if (code == HttpURLConnection.HTTP_OK)
    		{
				String webRet = "";
				webRet = convertToString(inputstream);
				
    			SCStsGlobal.printDebug2("-------------web返回数据 "+webRet);
    			try
    			{
    				JSONObject json = new JSONObject(webRet);
    				// A JSON body with errcode 0 is the only success, and the head is then dropped
    				// for good.
    				int nResult = json.getInt("errcode");
    				if (nResult == 0)
    				{
    					popTopMsgCache();
    					SCStsGlobal.printDebug2("-------------发送成功");
    				}
    				else
    				{
    					SCStsGlobal.printDebug2("-------------发送失败 web返回失败 错误码："+json.getInt("errcode"));
    					StrMessageData data = popTopMsgCache();
    					// tryCount rises before each post, so a message is requeued after its
    					// first, second and third failed post and discarded after the fourth, when
    					// tryCount is 4.
    					if (data != null && data.tryCount <= 3)
    					{
    						SCStsGlobal.printDebug2("-------------第"+data.tryCount+"次重新发送");
    						pushBackMsgCache(data);
    						
    					}
    				}
    			}
    			catch(Exception e)
    			{
    				SCStsGlobal.printDebug2("-------------发送失败 json解析错误");
    				StrMessageData data = popTopMsgCache();
    				if (data != null && data.tryCount <= 3)
    				{
    					SCStsGlobal.printDebug2("-------------第"+data.tryCount+"次重新发送");
    					pushBackMsgCache(data);
    					
    				}
    				e.printStackTrace();
    			}
    		}
    		else
    		{
    			// Non-200 statuses requeue the head at the tail like transport errors, ignoring
    			// tryCount.
    			SCStsGlobal.printDebug2("-------------发送失败 web服务器错误 错误码："+code);
    			StrMessageData data = popTopMsgCache();
				pushBackMsgCache(data);
    		}
    	
    	}
    	
    	});
    }
    
    public static SCStsNet sharedInstance() 
    {
        if (s_instance == null) 
        {
        	s_instance = new SCStsNet();
        }
        return s_instance;
    }
    
    /**
     * Sets the pause flag first so the loop takes no new messages, then appends each queued
     * message as type|split|msg|split|url to scCach and empties the queue; the URL is saved
     * because resume does not rebuild it.
     */
    void pause()
    {
    	IsOnPanse = true;
    	//打印缓存数据
    	int nlistSize = getMsgCacheSize();
		SCStsGlobal.printDebug("onPause size = "+nlistSize);
    	while(getMsgCacheSize() > 0 )
    	{
    		StrMessageData msg = getTopMsgCache();
        	//存储文件
        	if(msg != null)
        	{
        		String strData = "";
        		strData += msg.strType;
        		strData += "|split|";
        		strData += msg.strMsg;
        		strData += "|split|";
        		strData += msg.strUrl;
        		SCStsGlobal.printDebug("onPause data + "+strData);
        		SCFileManager.sharedInstance().saveFile(SCStsGlobal.SAVE_FILE_PATH+"scCach", strData + "\r\n", true);
        	}

    		popTopMsgCache();
    	}
    }
    
    void resume()
    {
    	IsOnPanse = false;
    	
    	//读取文件缓存，将其发送
    	ArrayList<String> list = SCFileManager.sharedInstance().readFile(SCStsGlobal.SAVE_FILE_PATH+"scCach");
    	if ( list != null)
    	{
    		int nlistSize = list.size();
    		SCStsGlobal.printDebug("onResume size = "+nlistSize);
    		while( list.size() > 0)
    		{
    			String strMsg = list.get(0);
    			SCStsGlobal.printDebug("onResume data + "+strMsg);
    			String[] strData = strMsg.split("\\|split\\|");
        		StrMessageData msgData = new StrMessageData();
        		// Lines without exactly three fields are skipped; restored messages restart at
        		// tryCount 0, and the file is cleared even if lines were skipped.
        		if (strData.length == 3)
        		{
        			msgData.strType = strData[0];
        			msgData.strMsg = strData[1];
        			msgData.strUrl = strData[2];
        			pushBackMsgCache(msgData);
        		}
    			list.remove(0);
    		}
    		SCFileManager.sharedInstance().clearFile(SCStsGlobal.SAVE_FILE_PATH+"scCach");
    	}
    }
    
    /**
     * Only enqueues; a null message is ignored by pushBackMsgCache, and the posting happens on the
     * send thread.
     */
    void send(final StrMessageData msg)
    {
    	pushBackMsgCache(msg);
    }
    
    void startSendMsgThread()
    {
    	
    	if(this.isThreadStart == true)
    		return;
    	
    	this.isThreadStart = true;
    	
    	new Thread()
    	{
  			public void run()
			{
				try
				{
					while(true)
					{
						// sleep_flag stays true when paused, busy or empty, so the loop sleeps
						// 1000 ms; after handling a message it loops immediately.
						boolean sleep_flag = true;
						if (IsOnPanse == false)
						{
							if(m_bMsgListState == true)
							{
								if (getMsgCacheSize() > 0 )
								{
									sleep_flag = false;
					                //取当前发送信息
					            	StrMessageData msgData = getTopMsgCache();
					                // A head with a type under 3, a URL under 5 or a payload under
					                // 5 characters, such as the blank message from packageMsg, is
					                // popped without sending.
					                if(msgData != null && msgData.strType.length() >= 3 && msgData.strUrl.length() >= 5 && msgData.strMsg.length() >=5)
					                {
					                	m_bMsgListState = false;
					                    
					                	msgData.tryCount++;
					                    
					                    SCStsGlobal.printDebug("get m_msgList msg msgData.strType = "+msgData.strType + 
					                    		"msgData.strUrl = "+msgData.strUrl + "msgData.strMsg = "+msgData.strMsg);
					                    SCStsGlobal.printDebug("SCStsNet.sendStsMsg");
				                    	
					                    String strKey = GetAccessToken(msgData.strMsg);
					                    // The data field is the Base64 payload, and the token
					                    // signs exactly that string.
					                    String strSendData = "access_token=" + strKey + "&" +"data=" + msgData.strMsg;
					                	sendStsMsg(msgData.strType, strSendData, msgData.strUrl);
					                	
					                    m_bMsgListState = true;
					                } 
					                else 
					                {
					                    SCStsGlobal.printDebug("get m_msgList msg error");
					                    popTopMsgCache();
				                    }
							  }
							}
						}
						if(sleep_flag)
							sleep(1000);
					}
				}
				catch(Exception e)
				{
    				// Any exception ends this thread: the head rotates to the tail, the flag is
    				// reset and a fresh thread starts, so one bad message cannot stop sending.
    				e.printStackTrace();
    				StrMessageData data = popTopMsgCache();
    				pushBackMsgCache(data);
    				isThreadStart = false;
    				startSendMsgThread();
    				return;
				}
		    }
        }.start();

    }
}
