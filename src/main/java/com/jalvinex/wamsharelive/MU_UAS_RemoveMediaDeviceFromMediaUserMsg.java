/*
 * Names a media user and a device for a MU_UAS_RemoveMediaDeviceFromMediaUserMsg. Both
 * constructors hand the type and a message id to AnyShareLiveMessage and then set the same two
 * fields.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveMediaDeviceFromMediaUserMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveMediaDeviceFromMediaUserMsg(long mediaUserId, long deviceId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromMediaUserMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
		this.deviceId = deviceId;		
	}
	
	//When the caller needs to specify the msg Id
	public MU_UAS_RemoveMediaDeviceFromMediaUserMsg(long msgId, long mediaUserId, long deviceId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaDeviceFromMediaUserMsg, msgId);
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
	/**
	 * The getter for this field is GetDeviceId, not GetMediaDeviceId as in the favorite-device and
	 * media requests.
	 */
	private long deviceId;
}
