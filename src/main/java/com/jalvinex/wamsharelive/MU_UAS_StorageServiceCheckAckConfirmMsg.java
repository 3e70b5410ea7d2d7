/*
 * Carries a user id under the MU_UAS_StorageServiceCheckAckConfirmMsg type; one constructor draws
 * the message id from MsgIdGenerator.MsgId(), the other takes it from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_StorageServiceCheckAckConfirmMsg extends AnyShareLiveMessage
{
	public MU_UAS_StorageServiceCheckAckConfirmMsg(long userId)
	{
		super(AnyShareLiveMessageType.MU_UAS_StorageServiceCheckAckConfirmMsg, MsgIdGenerator.MsgId());
		this.userId = userId;
	}
	
	public MU_UAS_StorageServiceCheckAckConfirmMsg(long msgId, long userId)
	{
		super(AnyShareLiveMessageType.MU_UAS_StorageServiceCheckAckConfirmMsg, msgId);
		this.userId = userId;
	}
	
	public long GetUserId()
	{
		return this.userId;
	}
	
	private long userId;
}
