/*
 * Reply holding a user id and an int result code; its only constructor takes an explicit message
 * id, so none comes from MsgIdGenerator.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_AddStorageServiceAckMsg extends AnyShareLiveMessage{
	private long userId;
	private int resultCode;
	
	public MU_UAS_AddStorageServiceAckMsg(long msgId, long ui, int result)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddStorageServiceAckMsg, msgId);
		
		userId = ui;
		resultCode = result; 
	}
	
	public long GetUserId()
	{
		return userId;
	}
	
	public int GetResultCode()
	{
		return resultCode;
	}
}
