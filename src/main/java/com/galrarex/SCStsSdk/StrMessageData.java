/*
 * One queued record: its type, payload, target URL and post count.
 */
package com.galrarex.SCStsSdk;

class StrMessageData 
{
	public String  strType = "";
	public String  strMsg = "";
	public String  strUrl = "";
    public int tryCount = 0;
}
