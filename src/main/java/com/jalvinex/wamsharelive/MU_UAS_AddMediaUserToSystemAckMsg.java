/*
 * Reply holding a media user id, an int result code and a user id, taken in that order after an
 * explicit message id; no constructor here draws an id from MsgIdGenerator.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_AddMediaUserToSystemAckMsg extends AnyShareLiveMessage {
	private long mediaUserId;
	private int resultCode;
	private long userId;
	
	public MU_UAS_AddMediaUserToSystemAckMsg(long msgId, long muid, int rc, long ui)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddMediaUserToSystemAckMsg, msgId);
		
		mediaUserId = muid;
		resultCode = rc;
		userId = ui;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	public int GetResultCode()
	{
		return resultCode;
	}
	
	public long GetUserId()
	{
		return userId;
	}
}
