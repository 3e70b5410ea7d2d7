/*
 * Carries an MU_UAS_MediaUserDeregisterAckMsg with a mediaUserId and an int result code. Its only
 * constructor takes the message id from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserDeregisterAckMsg extends AnyShareLiveMessage 
{
	//媒体会话唯一标识
	private long mediaUserId;
	//请求注销媒体用户结果
	private int resultCode;
	
	public MU_UAS_MediaUserDeregisterAckMsg(long msgId, long mediaUserId, int resultCode) 
	{
		super(AnyShareLiveMessageType.MU_UAS_MediaUserDeregisterAckMsg, msgId);
		
		this.mediaUserId = mediaUserId;
		this.resultCode = resultCode;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	public int GetResultCode()
	{
		return resultCode;
	}
}
