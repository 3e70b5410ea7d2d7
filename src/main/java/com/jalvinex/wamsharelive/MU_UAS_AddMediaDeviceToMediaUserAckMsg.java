/*
 * Reply holding a media user id and an int result code; its only constructor takes an explicit
 * message id, so none comes from MsgIdGenerator.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_AddMediaDeviceToMediaUserAckMsg extends AnyShareLiveMessage {
	private long mediaUserId;
	private int resultCode;
	
	public MU_UAS_AddMediaDeviceToMediaUserAckMsg(long msgId, long muid, int rc)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserAckMsg, msgId);
		
		mediaUserId = muid;
		resultCode = rc;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	public int GetResultCode()
	{
		return resultCode;
	}
}
