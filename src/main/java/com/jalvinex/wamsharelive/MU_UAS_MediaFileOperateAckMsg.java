/*
 * Carries an MU_UAS_MediaFileOperateAckMsg with a userId and an int result code. The message id
 * must be supplied by the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaFileOperateAckMsg extends AnyShareLiveMessage 
{
	//媒体用户ID
	private long userId;
	//操作结果
	private int resultCode;
	
	public MU_UAS_MediaFileOperateAckMsg(long msgId, long userId, int resultCode) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFileOperateAckMsg, msgId);
		
		this.userId = userId;
		this.resultCode = resultCode;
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
