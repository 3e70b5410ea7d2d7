/*
 * Holds a media user id and an int result code under the MU_UAS_ReleaseMediaAckMsg type; unlike
 * the request, it has only a constructor where the caller supplies the message id.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_ReleaseMediaAckMsg extends AnyShareLiveMessage
{
	public MU_UAS_ReleaseMediaAckMsg(long msgId, long mediaUserId, int resultCode)
	{
		super(AnyShareLiveMessageType.MU_UAS_ReleaseMediaAckMsg, msgId);
		this.mediaUserId = mediaUserId;
		this.resultCode = resultCode;
	}
	
	public long GetMediaUserId() { return this.mediaUserId; }
	public int	GetResultCode() { return this.resultCode;	}
	
	private long mediaUserId;
	private int resultCode;
}
