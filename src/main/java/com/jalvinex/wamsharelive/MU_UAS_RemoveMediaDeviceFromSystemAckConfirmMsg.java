/*
 * Carries a media user id under the MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg type; one
 * constructor takes its message id from MsgIdGenerator.MsgId(), the other from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg(long mediaUserId)
	{
		// The super call must come first, so the type and message id are set before the field.
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg, MsgIdGenerator.MsgId());
		
		this.mediaUserId = mediaUserId;				
	}
	
	
	//Use when the caller needs to specify the msgId
	public MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg(long msgId, long mediaUserId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemAckConfirmMsg, msgId);
		
		this.mediaUserId = mediaUserId;				
	}
	
	public long GetMediaUserId()
	{
		return this.mediaUserId;
	}
	
	private long mediaUserId;	
}
