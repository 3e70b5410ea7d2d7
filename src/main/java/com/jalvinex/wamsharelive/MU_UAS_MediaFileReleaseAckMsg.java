/*
 * Carries an MU_UAS_MediaFileReleaseAckMsg with a userId and an int result code. Its only
 * constructor needs the caller's message id.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaFileReleaseAckMsg extends AnyShareLiveMessage 
{
	//媒体用户ID
	private long userId;
	//媒体文件释放结果
	private int resultCode;
	
	public MU_UAS_MediaFileReleaseAckMsg(long msgId, long userId, int resultCode) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFileReleaseAckMsg, msgId);		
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
