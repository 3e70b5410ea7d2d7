/*
 * Carries three ids (media user, media device and media) for a MU_UAS_ReleaseMediaMsg. Both
 * constructors pass the type and a message id to AnyShareLiveMessage and then set the same three
 * fields, differing only in where the id comes from.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_ReleaseMediaMsg extends AnyShareLiveMessage
{
	public MU_UAS_ReleaseMediaMsg (long mediaUserId, long mediaDeviceId, long mediaId)
	{
		// The message id comes from MsgIdGenerator.MsgId() here, so callers of this constructor
		// have no say over it.
		super(AnyShareLiveMessageType.MU_UAS_ReleaseMediaMsg,MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
		this.mediaDeviceId = mediaDeviceId;
		this.mediaId = mediaId;
	}
	
	//when the caller needs to specify its own msgId
	public MU_UAS_ReleaseMediaMsg (long msgId, long mediaUserId, long mediaDeviceId, long mediaId)
	{
		super(AnyShareLiveMessageType.MU_UAS_ReleaseMediaMsg,msgId);
		this.mediaUserId = mediaUserId;
		this.mediaDeviceId = mediaDeviceId;
		this.mediaId = mediaId;
	}
	
	public long GetMediaUserId()
	{
		return this.mediaUserId;
	}
	
	public long GetMediaDeviceId()
	{
		return this.mediaDeviceId;
	}
	
	public long GetMediaId()
	{
		return this.mediaId;
	}
	
	private long mediaUserId;
	private long mediaDeviceId;
	private long mediaId;
}
