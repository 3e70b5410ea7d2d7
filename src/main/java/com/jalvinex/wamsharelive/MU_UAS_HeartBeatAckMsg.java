/*
 * Carries an MU_UAS_HeartBeatAckMsg holding a mediaUserId, and its single constructor needs the
 * message id supplied by the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_HeartBeatAckMsg extends AnyShareLiveMessage 
{
	//媒体会话唯一标识
	private long mediaUserId;
	
	public MU_UAS_HeartBeatAckMsg(long msgId, long mediaUserId) {
		super(AnyShareLiveMessageType.MU_UAS_HeartBeatAckMsg, msgId);
		
		this.mediaUserId = mediaUserId;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
}
