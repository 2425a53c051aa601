/*
 * Callback contract for init and send results, reported as SUCCESS or ERROR.
 */
package com.galrarex.SCStsSdk;

public interface SCStsDelegate 
{
	 public final static int SUCCESS = 0;
	 public final static int ERROR = 1;
	 
	 //初始化结果
	 public void SCStsInitResult(int nStatus);
	 
	 public void SCStsSendResult(int nStatus);

}
