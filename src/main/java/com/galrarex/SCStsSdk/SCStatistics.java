/*
 * Public entry point of the statistics SDK, a lazily created singleton. init stores credentials,
 * the default URL and a type-to-URL table in SCStsGlobal, and sets the store path to the app files
 * directory. It then starts the flush timer and the send thread, and reports success to the
 * delegate; submits made before init are dropped. The other methods forward to SCStatisticsHelp.
 */
package com.galrarex.SCStsSdk;

import android.content.Context;

import java.util.Map;

public class SCStatistics 
{
	/**
	 * Created on the first sharedInstance call and never reset afterwards.
	 */
	private static SCStatistics s_instance;
    
    
    

    boolean isInit = false;
    SCStsDelegate objectCall = null;
    Context mContext = null;

    
    //获取单例
    public static SCStatistics sharedInstance() 
    {
        if (s_instance == null) 
        {
        	s_instance = new SCStatistics();
        }
        return s_instance;
    }
    
    //初始化
    public void init(Context mContext, String strAppid, String strSecret, String strUrl, String strUrls, String strTypes, SCStsDelegate objectCall)
    {
    	// Later calls return here, so the first call's settings stay in effect.
    	if(isInit == true)
    		return;
    	
    	mContext.getExternalCacheDir();
    	
    	this.mContext = mContext.getApplicationContext();
    	SCStsGlobal.SAVE_FILE_PATH = this.mContext.getFilesDir().getAbsolutePath();
    	SCStsGlobal.SAVE_FILE_PATH = SCStsGlobal.SAVE_FILE_PATH+"/";
       	
    	isInit = true;
    	SCStsGlobal.URL = strUrl;
    	SCStsGlobal.strAppid = strAppid;
    	SCStsGlobal.strSecret = strSecret;
    	this.objectCall = objectCall;
    	
    	//初始化url接口
    	String[] Urls = strUrls.split("_");
    	String[] Types = strTypes.split("_");
    	if (Urls.length > 0 && Urls.length == Types.length)
    	{
    		for(int i = 0; i < Urls.length; i++)
    		{
    			String[] TypeList = Types[i].split(",");
    			for(int j = 0; j < TypeList.length; j++)
    			{
    				SCStsGlobal.interfaceUrl.put(TypeList[j], Urls[i]);
    			}
    		}
    	}
		
    	SCStatisticsHelp.init(this);
		SCStsNet.sharedInstance().startSendMsgThread();
		// The delegate hears that init is done.
		SCStatisticsHelp.tokenReceiveCallback(SCStsDelegate.SUCCESS);
    }
    
    public void onPause()
    {
    	//应该把内存中的数据保存起来
    	//下次开启游戏，应该自动发送
    	SCStatisticsHelp.onPause();
    }
    
    public void onResume()
    {
    	SCStatisticsHelp.onResume();
    }
    
    //提交数据
    public void submitStatistics(String strType, String strMsg, boolean isStore)
    {
    	SCStatisticsHelp.submitStatistics(strType, strMsg, isStore);
    } 
    
    //提交数据
    public void submitStatistics(String strType, Map<String, String> event, boolean isStore)
    {
    	SCStatisticsHelp.submitStatistics(strType, SCStatisticsHelp.transformToJson(event), isStore);
    }

}
