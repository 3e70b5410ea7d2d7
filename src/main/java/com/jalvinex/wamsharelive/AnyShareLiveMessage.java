/*
 * Holds a message type code and a numeric id, fixed when the message is built.
 */
package com.jalvinex.wamsharelive;

class AnyShareLiveMessage 
{	
	private int msgType=0;
	private long msgId=0; 
	    
	public AnyShareLiveMessage(int msgType, long msgId)
	{
		this.msgType=msgType;
		this.msgId=msgId; 
	}
	
	public int GetMsgType()
	{
		return msgType;
	}
	
	public long GetMsgId()
	{
		return msgId;
	}
}
