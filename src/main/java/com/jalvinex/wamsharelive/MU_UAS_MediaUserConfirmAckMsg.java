/*
 * Carries an MU_UAS_MediaUserConfirmAckMsg: the mediaUserId, an int result code, and the confirmed
 * user's userId and userName. The message id is always supplied by the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserConfirmAckMsg extends AnyShareLiveMessage 
{
	//媒体会话唯一标识
	private long mediaUserId;
	//请求确认媒体用户结果
	private int resultCode;
	//所确认媒体用户用户Id
	private long userId;
	//所确认媒体用户用户名称
	private String userName;  
	
	/**
	 * Stores userName as given, without any check for null or empty values.
	 */
	public MU_UAS_MediaUserConfirmAckMsg(long msgId, long mediaUserId,
			int resultCode, long userId, String userName) {
		super(AnyShareLiveMessageType.MU_UAS_MediaUserConfirmAckMsg, msgId);
		
		this.mediaUserId = mediaUserId;
		this.resultCode = resultCode;
		this.userId = userId;
		this.userName = userName;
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
	
	public String GetUserName()
	{
		return userName;
	} 
}
