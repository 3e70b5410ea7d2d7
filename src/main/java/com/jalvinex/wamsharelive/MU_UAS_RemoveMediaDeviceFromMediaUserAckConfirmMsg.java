/*
 * Carries a media user id under the MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg type; the
 * field is written only by the constructors and read through GetMediaUserId.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg(long mediaUserId)
	{
		// Draws the message id from MsgIdGenerator.MsgId(); the overload below passes the caller's
		// id to AnyShareLiveMessage unchanged.
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;		
	}
	
	//When the caller needs to specify the msg Id
	public MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg(long msgId, long mediaUserId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromMediaUserAckConfirmMsg, msgId);
		this.mediaUserId = mediaUserId;		
	}
	
	public long GetMediaUserId()
	{
		return this.mediaUserId;
	}
	
	private long mediaUserId;
}
