/*
 * Carries a user id, named userId rather than mediaUserId, under the
 * MU_UAS_RemoveStorageServiceAckConfirmMsg type. The message id comes either from
 * MsgIdGenerator.MsgId() or from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveStorageServiceAckConfirmMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveStorageServiceAckConfirmMsg(long userId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveStorageServiceAckConfirmMsg, MsgIdGenerator.MsgId());
		this.userId = userId;
	}
	
	public MU_UAS_RemoveStorageServiceAckConfirmMsg(long msgId, long userId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveStorageServiceAckConfirmMsg, msgId);
		this.userId = userId;
	}
	
	public long GetUserId()
	{
		return this.userId;
	}
	
	private long userId;
}
