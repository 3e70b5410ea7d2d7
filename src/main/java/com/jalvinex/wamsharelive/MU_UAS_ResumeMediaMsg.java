/*
 * Carries media user, media device and media ids for a MU_UAS_ResumeMediaMsg. The fields and
 * constructors mirror the release-media request, with only the message type differing.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_ResumeMediaMsg extends AnyShareLiveMessage
{
	/**
	 * All three ids are long, so the argument order must be mediaUserId, mediaDeviceId, mediaId; a
	 * swapped order still compiles.
	 */
	public MU_UAS_ResumeMediaMsg (long mediaUserId, long mediaDeviceId, long mediaId)
	{
		super(AnyShareLiveMessageType.MU_UAS_ResumeMediaMsg,MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
		this.mediaDeviceId = mediaDeviceId;
		this.mediaId = mediaId;
	}
	
	//when the caller needs to specify its own msgId
	public MU_UAS_ResumeMediaMsg (long msgId, long mediaUserId, long mediaDeviceId, long mediaId)
	{
		super(AnyShareLiveMessageType.MU_UAS_ResumeMediaMsg,msgId);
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
