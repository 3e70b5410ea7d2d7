package com.jalvinex.wamsharelive;

/**
 * Third step after 21055 and 21056. Both constructors must set the user id.
 */
class MU_UAS_AddMediaDeviceToSystemAckConfirmMsg extends AnyShareLiveMessage {
	private long mediaUserId;
	
	public MU_UAS_AddMediaDeviceToSystemAckConfirmMsg(long muid) 
	{
		super(21057, MsgIdGenerator.MsgId());
		
		mediaUserId = muid;
	}
	
	public MU_UAS_AddMediaDeviceToSystemAckConfirmMsg(long msgId, long muid)
	{
		super(21057, msgId);
		
		mediaUserId = muid;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
}
