/*
 * Carries an MU_UAS_MediaFilePlayAckConfirmMsg with only a userId. The message id is drawn from
 * MsgIdGenerator.MsgId() or taken from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaFilePlayAckConfirmMsg extends AnyShareLiveMessage 
{
	//媒体用户ID
	private long userId;
	
	public MU_UAS_MediaFilePlayAckConfirmMsg(long userId) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFilePlayAckConfirmMsg, MsgIdGenerator.MsgId());
		this.userId = userId;
	}

	public MU_UAS_MediaFilePlayAckConfirmMsg(long msgId, long userId) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFilePlayAckConfirmMsg, msgId);
		this.userId = userId;
	}
	
	public long GetUserId()
	{
		return userId;
	}
}
