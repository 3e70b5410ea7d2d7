/*
 * Carries an MU_UAS_HeartBeatAckConfirmMsg with only a mediaUserId. The message id comes either
 * from MsgIdGenerator.MsgId() or from the caller, depending on the constructor used.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_HeartBeatAckConfirmMsg extends AnyShareLiveMessage 
{
	//媒体会话唯一标识
	private long mediaUserId;
	
	public MU_UAS_HeartBeatAckConfirmMsg(long mediaUserId) {
		super(AnyShareLiveMessageType.MU_UAS_HeartBeatAckConfirmMsg, MsgIdGenerator.MsgId());
		
		this.mediaUserId = mediaUserId;
	}

	public MU_UAS_HeartBeatAckConfirmMsg(long msgId, long mediaUserId) {
		super(AnyShareLiveMessageType.MU_UAS_HeartBeatAckConfirmMsg, msgId);
		
		this.mediaUserId = mediaUserId;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}   
	
}
