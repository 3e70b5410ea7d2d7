/*
 * Carries an MU_UAS_CreateMediaAckConfirmMsg holding only a mediaUserId. One constructor draws its
 * message id from MsgIdGenerator.MsgId(), and the other takes the id from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_CreateMediaAckConfirmMsg extends AnyShareLiveMessage 
{
	//媒体会话唯一标识
	private long mediaUserId;
	
	public MU_UAS_CreateMediaAckConfirmMsg(long mediaUserId) {
		super(AnyShareLiveMessageType.MU_UAS_CreateMediaAckConfirmMsg,MsgIdGenerator.MsgId());
		
		this.mediaUserId = mediaUserId;
	}

	public MU_UAS_CreateMediaAckConfirmMsg(long msgId, long mediaUserId) {
		super(AnyShareLiveMessageType.MU_UAS_CreateMediaAckConfirmMsg, msgId);
		
		this.mediaUserId = mediaUserId;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
}
