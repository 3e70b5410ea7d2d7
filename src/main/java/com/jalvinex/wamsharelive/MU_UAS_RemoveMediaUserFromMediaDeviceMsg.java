/*
 * Carries three ids for a MU_UAS_RemoveMediaUserFromMediaDeviceMsg: a media user, a device and a
 * separate user id, all set once by the constructors and read through getters.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveMediaUserFromMediaDeviceMsg extends AnyShareLiveMessage
{
	/**
	 * The argument order is mediaUserId, deviceId, userId; all three are long, so a swapped pair
	 * still compiles.
	 */
	public MU_UAS_RemoveMediaUserFromMediaDeviceMsg(long mediaUserId, long deviceId, long userId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromMediaDeviceMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
		this.deviceId = deviceId;
		this.userId = userId;		
	}
	
	/**
	 * Sets the same fields, with the message id passed in rather than drawn from
	 * MsgIdGenerator.MsgId().
	 */
	public MU_UAS_RemoveMediaUserFromMediaDeviceMsg(long msgId, long mediaUserId, long deviceId, long userId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromMediaDeviceMsg, msgId);
		this.mediaUserId = mediaUserId;
		this.deviceId = deviceId;
		this.userId = userId;		
	}
	
	public long GetMediaUserId()
	{
		return this.mediaUserId;
	}
	
	public long GetDeviceId()
	{
		return this.deviceId;
	}
	
	public long GetUserId()
	{
		return this.userId;
	}
	
	private long mediaUserId;
	private long deviceId;
	private long userId;
	
}
