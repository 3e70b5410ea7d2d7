/*
 * Holds a user id and a result code under the MU_UAS_RemoveStorageServiceAckMsg type; its one
 * constructor requires the caller to supply the message id.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_RemoveStorageServiceAckMsg extends AnyShareLiveMessage
{
	public MU_UAS_RemoveStorageServiceAckMsg(long msgId, long userId, int resultCode)
	{
		super(AnyShareLiveMessageType.MU_UAS_RemoveStorageServiceAckMsg, msgId);
		this.userId = userId;
		this.resultCode = resultCode;
	}
	
	public long GetUserId()
	{
		return this.userId;
	}
	
	public int GetResultCode()
	{
		return this.resultCode;
	}
	
	private long userId;
	private int resultCode;
	
}
