/*
 * Names a user and a device for a MU_UAS_RemoveStorageServiceMsg; both constructors pass the type
 * and a message id to AnyShareLiveMessage, then set the same two fields.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveStorageServiceMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveStorageServiceMsg(long userId, long deviceId)
	{
		// The message id comes from MsgIdGenerator.MsgId() here and from the caller in the
		// overload below.
		super(AnyShareLiveMessageType.MU_UAS_RemoveStorageServiceMsg, MsgIdGenerator.MsgId());
		this.userId = userId;
		this.deviceId = deviceId;
	}
	
	public MU_UAS_RemoveStorageServiceMsg(long msgId, long userId, long deviceId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveStorageServiceMsg, msgId);
		this.userId = userId;
		this.deviceId = deviceId;
	}
	
	public long GetUserId()
	{
		return this.userId;
	}
	
	public long GetDeviceId()
	{
		return this.deviceId;
	}
	
	private long userId;
	private long deviceId;
}
