/*
 * Reply holding a media user id, an int result code and a device id, taken in that order after an
 * explicit message id; no constructor here draws an id from MsgIdGenerator.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_AddMediaDeviceToSystemAckMsg extends AnyShareLiveMessage {
	private long mediaUserId;
	private int resultCode;
	private long deviceId;
	
	public MU_UAS_AddMediaDeviceToSystemAckMsg(long msgId, long muid, int rc, long di)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToSystemAckMsg, msgId);
		
		mediaUserId = muid;
		resultCode = rc;
		deviceId = di;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	public int GetResultCode()
	{
		return resultCode;
	}
	
	public long GetDeviceId()
	{
		return deviceId;
	}
}
