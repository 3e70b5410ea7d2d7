/*
 * Holds a single media user id under the MU_UAS_AddMediaDeviceToSystemAckConfirmMsg type. The
 * one-argument constructor takes a fresh id from MsgIdGenerator, and the two-argument one reuses
 * an id the caller already has.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_AddMediaDeviceToSystemAckConfirmMsg extends AnyShareLiveMessage {
	private long mediaUserId;
	
	public MU_UAS_AddMediaDeviceToSystemAckConfirmMsg(long muid) 
	{
		super(AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToSystemAckConfirmMsg, MsgIdGenerator.MsgId());
		
		mediaUserId = muid;
	}
	
	public MU_UAS_AddMediaDeviceToSystemAckConfirmMsg(long msgId, long muid)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToSystemAckConfirmMsg, msgId);
		
		mediaUserId = muid;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
}
