/*
 * Carries a media user id under the MU_UAS_ReleaseMediaAckConfirmMsg type. The type and a message
 * id go to AnyShareLiveMessage, and the one field is set once in a constructor.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_ReleaseMediaAckConfirmMsg extends AnyShareLiveMessage
{
	public MU_UAS_ReleaseMediaAckConfirmMsg (long mediaUserId)
	{
		// Takes its message id from MsgIdGenerator.MsgId(); the second constructor instead accepts
		// an id chosen by the caller.
		super(AnyShareLiveMessageType.MU_UAS_ReleaseMediaAckConfirmMsg,MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
	}
	
	public MU_UAS_ReleaseMediaAckConfirmMsg(long msgId, long mediaUserId)
	{
		super(AnyShareLiveMessageType.MU_UAS_ReleaseMediaAckConfirmMsg, msgId);
		this.mediaUserId = mediaUserId;	}
	
	public long GetMediaUserId()
	{
		return this.mediaUserId;
	}
	
	private long mediaUserId;
}
