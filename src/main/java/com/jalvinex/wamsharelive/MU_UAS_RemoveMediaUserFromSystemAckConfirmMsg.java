/*
 * Carries a media user id under the MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg type; one
 * constructor draws the message id from MsgIdGenerator.MsgId(), the other takes it from the
 * caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg(long mediaUserId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
	}
	
	/**
	 * Use when the message id must be set by the caller.
	 */
	public MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg(long msgId, long mediaUserId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromSystemAckConfirmMsg, msgId);
		this.mediaUserId = mediaUserId;
	}
	
	public long GetMediaUserId()
	{
		return this.mediaUserId;
	}
		
	private long mediaUserId;
}
