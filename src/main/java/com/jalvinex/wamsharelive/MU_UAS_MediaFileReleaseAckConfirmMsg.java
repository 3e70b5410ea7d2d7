/*
 * Carries an MU_UAS_MediaFileReleaseAckConfirmMsg whose payload is a single userId. The message id
 * comes from MsgIdGenerator.MsgId() or from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaFileReleaseAckConfirmMsg extends AnyShareLiveMessage 
{
	//媒体用户ID
	private long userId;

	public MU_UAS_MediaFileReleaseAckConfirmMsg(long userId) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFileReleaseAckConfirmMsg, MsgIdGenerator.MsgId());		
		this.userId = userId;
	}
	
	public MU_UAS_MediaFileReleaseAckConfirmMsg(long msgId, long userId) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFileReleaseAckConfirmMsg, msgId);		
		this.userId = userId;
	}
	
	public long GetUserId()
	{
		return userId;
	}
}
