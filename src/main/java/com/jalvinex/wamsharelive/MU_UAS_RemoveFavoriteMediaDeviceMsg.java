/*
 * Names a media user and a media device for a MU_UAS_RemoveFavoriteMediaDeviceMsg. The two
 * constructors set the same two fields and differ only in whether the message id comes from
 * MsgIdGenerator.MsgId() or from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveFavoriteMediaDeviceMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveFavoriteMediaDeviceMsg(long mediaUserId, long mediaDeviceId)
	{
		// Neither id is checked, so any long, including zero or a negative value, is stored as
		// given.
		super(AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
		this.mediaDeviceId = mediaDeviceId;
	}
	
	//When the caller needs to specify the msg id
	public MU_UAS_RemoveFavoriteMediaDeviceMsg(long msgId, long mediaUserId, long mediaDeviceId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceMsg, msgId);
		this.mediaUserId = mediaUserId;
		this.mediaDeviceId = mediaDeviceId;
	}
	
	public long GetMediaUserId()
	{
		return this.mediaUserId;
	}
	
	public long GetMediaDeviceId()
	{
		return this.mediaDeviceId;
	}
	
	private long mediaUserId;
	private long mediaDeviceId;
}
