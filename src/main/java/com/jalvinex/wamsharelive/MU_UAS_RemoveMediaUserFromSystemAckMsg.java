/*
 * Holds a media user id and a result code under the MU_UAS_RemoveMediaUserFromSystemAckMsg type,
 * with the message id always supplied by the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveMediaUserFromSystemAckMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveMediaUserFromSystemAckMsg(long msgId, long mediaUserId, int resultCode)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveMediaUserFromSystemAckMsg, msgId);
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
	 * Any int is accepted and returned unchanged by GetResultCode.
	 */
	private int resultCode;
}
