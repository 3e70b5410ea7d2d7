/*
 * Request pairing a media user id with a media device id. Both constructors store the two ids in
 * that order, and they differ only in where the message id comes from.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_AddFavoriteMediaDeviceMsg extends AnyShareLiveMessage {
	private long mediaUserId;
	private long mediaDeviceId;
	
	public MU_UAS_AddFavoriteMediaDeviceMsg(long muid, long mdi)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceMsg, MsgIdGenerator.MsgId());
		
		mediaUserId = muid;
		mediaDeviceId = mdi;
	}
	/**
	 * The message id comes first, followed by the same two ids as in the constructor above.
	 */
	public MU_UAS_AddFavoriteMediaDeviceMsg(long msgId, long muid, long mdi)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddFavoriteMediaDeviceMsg, msgId);
		
		mediaUserId = muid;
		mediaDeviceId = mdi;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	public long GetMediaDeviceId()
	{
		return mediaDeviceId;
	}
}
