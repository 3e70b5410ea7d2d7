/*
 * Carries a media user id under the MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg type. The
 * two constructors set the same field, differing only in whether MsgIdGenerator.MsgId() or the
 * caller supplies the message id.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg(long mediaUserId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;			
	}
	
	/**
	 * Variant where the caller supplies the message id.
	 */
	public MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg(long msgId, long mediaUserId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromMediaDeviceAckConfirmMsg, msgId);
		this.mediaUserId = mediaUserId;			
	}
	
	public long GetMediaUserId()
	{
		return this.mediaUserId;
	}
	
	private long mediaUserId;	
}
