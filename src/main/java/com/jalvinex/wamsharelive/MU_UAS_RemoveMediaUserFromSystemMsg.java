/*
 * Carries only a media user id under the MU_UAS_RemoveMediaUserFromSystemMsg type; the two
 * constructors differ only in where the message id comes from.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveMediaUserFromSystemMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveMediaUserFromSystemMsg(long mediaUserId)
	{
		// The message id comes from MsgIdGenerator.MsgId(), and the field is set after the
		// required super call.
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromSystemMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
	}
	
	//Use when the caller needs to specify the msgId
	public MU_UAS_RemoveMediaUserFromSystemMsg(long msgId, long mediaUserId)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromSystemMsg, msgId);
		this.mediaUserId = mediaUserId;
	}		
	
	public long GetMediaUserId()
	{
		return this.mediaUserId;
	}
	
	private long mediaUserId;
}
