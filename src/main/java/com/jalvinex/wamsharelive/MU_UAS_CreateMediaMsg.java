/*
 * Holds an MU_UAS_CreateMediaMsg request made of three long identifiers: mediaUserId,
 * mediaDeviceId and mediaId. Both constructors set the same fields and differ only in where the
 * base message id comes from.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_CreateMediaMsg extends AnyShareLiveMessage 
{
	//媒体会话唯一标识
	private long mediaUserId;
	//媒体设备标识
	private long mediaDeviceId;
	//标识媒体资源ID
	private long mediaId;
	
	/**
	 * Takes the message id from MsgIdGenerator.MsgId(). Use the overload below when an existing id
	 * must be kept.
	 */
	public MU_UAS_CreateMediaMsg(long mediaUserId, long mediaDeviceId,
			long mediaId) {
		super(AnyShareLiveMessageType.MU_UAS_CreateMediaMsg,MsgIdGenerator.MsgId());
		
		this.mediaUserId = mediaUserId;
		this.mediaDeviceId = mediaDeviceId;
		this.mediaId = mediaId;
	}

	public MU_UAS_CreateMediaMsg(long msgId, long mediaUserId, long mediaDeviceId,
			long mediaId) {
		super(AnyShareLiveMessageType.MU_UAS_CreateMediaMsg,msgId);
		
		this.mediaUserId = mediaUserId;
		this.mediaDeviceId = mediaDeviceId;
		this.mediaId = mediaId;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	public long GetMediaDeviceId()
	{
		return mediaDeviceId;
	}
	
	public long GetMediaId()
	{
		return mediaId;
	}
}
