package com.jalvinex.wamsharelive;

/**
 * Third step after 21061 and 21062. Both constructors must set the user id.
 */
class MU_UAS_AddMediaDeviceToMediaUserAckConfirmMsg extends AnyShareLiveMessage {
	private long mediaUserId;
	
	public MU_UAS_AddMediaDeviceToMediaUserAckConfirmMsg(long muid) 
	{
		super(21063, MsgIdGenerator.MsgId());
		
		mediaUserId = muid;
	}
	
	public MU_UAS_AddMediaDeviceToMediaUserAckConfirmMsg(long msgId, long muid)
	{
		super(21063, msgId);
		
		mediaUserId = muid;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
}
