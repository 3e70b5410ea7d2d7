/*
 * Carries an MU_UAS_MediaFileOperateAckConfirmMsg holding just a userId. One constructor draws the
 * message id from MsgIdGenerator.MsgId(), and the other uses the caller's id.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaFileOperateAckConfirmMsg extends AnyShareLiveMessage 
{
	//媒体用户ID
	private long userId;
	
	public MU_UAS_MediaFileOperateAckConfirmMsg(long userId) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFileOperateAckConfirmMsg, MsgIdGenerator.MsgId());
		
		this.userId = userId;
	}

	public MU_UAS_MediaFileOperateAckConfirmMsg(long msgId, long userId) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFileOperateAckConfirmMsg, msgId);
		
		this.userId = userId;
	}
	
	public long GetUserId()
	{
		return userId;
	}
}
