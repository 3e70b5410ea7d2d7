/*
 * Carries a media user id under the MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg type, with one
 * constructor drawing the message id from MsgIdGenerator.MsgId() and another taking it from the
 * caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg (long mediaUserId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg,MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
	}
	
	/**
	 * Use when the message id must be set by the caller; the body is otherwise the same as the
	 * first constructor.
	 */
	public MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg (long msgId, long mediaUserId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveFavoriteMediaDeviceAckConfirmMsg, msgId);
		this.mediaUserId = mediaUserId;	}
	
	public long GetMediaUserId()
	{
		return this.mediaUserId;
	}
	
	
	private long mediaUserId;
}
