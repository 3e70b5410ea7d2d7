/*
 * Holds a single media user id under the MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg type. The
 * one-argument constructor takes a fresh id from MsgIdGenerator, and the two-argument one reuses
 * an id the caller already has.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg extends AnyShareLiveMessage {
	private long mediaUserId;
	
	public MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg(long muid)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg, MsgIdGenerator.MsgId());
		
		mediaUserId = muid;
	}
	
	public MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg(long msgId, long muid)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceAckConfirmMsg, msgId);
		
		mediaUserId = muid;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
}
