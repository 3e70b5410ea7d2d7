/*
 * Carries an MU_UAS_MediaUserConfirmAckConfirmMsg that holds only a mediaUserId. The first
 * constructor draws the message id from MsgIdGenerator.MsgId(), and the second takes it from the
 * caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserConfirmAckConfirmMsg extends AnyShareLiveMessage 
{
	//媒体会话唯一标识
	private long mediaUserId;
	
	public MU_UAS_MediaUserConfirmAckConfirmMsg(long mediaUserId) {
		super(AnyShareLiveMessageType.MU_UAS_MediaUserConfirmAckConfirmMsg, MsgIdGenerator.MsgId());
		
		this.mediaUserId = mediaUserId;
	}
	
	public MU_UAS_MediaUserConfirmAckConfirmMsg(long msgId, long mediaUserId) {
		super(AnyShareLiveMessageType.MU_UAS_MediaUserConfirmAckConfirmMsg, msgId);
		
		this.mediaUserId = mediaUserId;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}   
}
