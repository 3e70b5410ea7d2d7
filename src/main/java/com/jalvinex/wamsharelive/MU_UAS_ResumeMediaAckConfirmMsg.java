/*
 * Carries a media user id under the MU_UAS_ResumeMediaAckConfirmMsg type; either constructor sets
 * the field, and GetMediaUserId reads it.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_ResumeMediaAckConfirmMsg extends AnyShareLiveMessage
{
	public MU_UAS_ResumeMediaAckConfirmMsg (long mediaUserId)
	{
		super(AnyShareLiveMessageType.MU_UAS_ResumeMediaAckConfirmMsg,MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
	}
	
	/**
	 * Use when the message id must be chosen by the caller instead of MsgIdGenerator.MsgId().
	 */
	public MU_UAS_ResumeMediaAckConfirmMsg (long msgId, long mediaUserId)
	{
		super(AnyShareLiveMessageType.MU_UAS_ResumeMediaAckConfirmMsg, msgId);
		this.mediaUserId = mediaUserId;	}
	
	public long GetMediaUserId()
	{
		return this.mediaUserId;
	}
	
	private long mediaUserId;
}
