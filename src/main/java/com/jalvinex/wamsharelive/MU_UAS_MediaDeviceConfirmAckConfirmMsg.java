/*
 * Carries an MU_UAS_MediaDeviceConfirmAckConfirmMsg whose only payload is a mediaUserId. The first
 * constructor draws the message id from MsgIdGenerator.MsgId(), and the second accepts the id from
 * the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaDeviceConfirmAckConfirmMsg extends AnyShareLiveMessage 
{
	//媒体会话唯一标识
	private long mediaUserId;
	
	public MU_UAS_MediaDeviceConfirmAckConfirmMsg(long mediaUserId) {
		super(AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmAckConfirmMsg, MsgIdGenerator.MsgId());
		
		this.mediaUserId = mediaUserId;
	}

	public MU_UAS_MediaDeviceConfirmAckConfirmMsg(long msgId, long mediaUserId) {
		super(AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmAckConfirmMsg, msgId);
		
		this.mediaUserId = mediaUserId;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}   
}
