/*
 * Holds a single id, stored as userId rather than mediaUserId. The one-argument constructor takes
 * a fresh id from MsgIdGenerator, and the two-argument one reuses a given id.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_AddStorageServiceAckConfirmMsg extends AnyShareLiveMessage {
	private long userId;
	
	public MU_UAS_AddStorageServiceAckConfirmMsg(long ui)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddStorageServiceAckConfirmMsg, MsgIdGenerator.MsgId());
		
		userId = ui;
	}
	
	public MU_UAS_AddStorageServiceAckConfirmMsg(long msgId, long ui)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddStorageServiceAckConfirmMsg, msgId);
		
		userId = ui;
	}
	
	public long GetUserId()
	{
		return userId;
	}
}
