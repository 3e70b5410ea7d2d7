/*
 * Names a media user and a device for a MU_UAS_RemoveMediaDeviceFromSystemMsg. The field layout
 * matches the remove-from-media-user request, with only the message type differing.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveMediaDeviceFromSystemMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveMediaDeviceFromSystemMsg(long mediaUserId, long deviceId)
	{
		// Draws the message id from MsgIdGenerator.MsgId(); the overload below takes one from the
		// caller.
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemMsg, MsgIdGenerator.MsgId());
		
		this.mediaUserId = mediaUserId;
		this.deviceId = deviceId;		
	}
	
	//Use when the caller needs to specify the msgId
	public MU_UAS_RemoveMediaDeviceFromSystemMsg(long msgId, long mediaUserId, long deviceId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromSystemMsg, msgId);
		
		this.mediaUserId = mediaUserId;
		this.deviceId = deviceId;		
	}	
	
	public long GetMediaUserId()
	{
		return this.mediaUserId;
	}
	
	public long GetDeviceId()
	{
		return this.deviceId;
	}
	
	private long mediaUserId;
	private long deviceId;
}
