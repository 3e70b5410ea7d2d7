/*
 * Holds a media user id and a result code under the MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg
 * type; with a single constructor, the caller always supplies the message id.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg(long msgId, long mediaUserId, int resultCode)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromMediaDeviceAckMsg, msgId);
		this.mediaUserId = mediaUserId;
		this.resultCode = resultCode;
		
	}
	
	public long GetMediaUserId()
	{
		return this.mediaUserId;
	}
	
	public int GetResultCode()
	{
		return this.resultCode;
	}
	
	private long mediaUserId;
	/**
	 * No range is enforced; any int is stored and returned.
	 */
	private int resultCode;
}
