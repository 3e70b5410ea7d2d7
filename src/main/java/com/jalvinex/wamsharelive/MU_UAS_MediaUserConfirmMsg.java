/*
 * Carries an MU_UAS_MediaUserConfirmMsg pairing a mediaUserId with a user account string. The
 * message id comes from MsgIdGenerator.MsgId() or from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserConfirmMsg extends AnyShareLiveMessage 
{
	//媒体会话唯一标识
	private long mediaUserId;
	//媒体用户账号
	private String userAccount;
	
	/**
	 * Draws the message id from MsgIdGenerator.MsgId(). The account string is kept unchecked.
	 */
	public MU_UAS_MediaUserConfirmMsg(long mediaUserId, String userAccount) {
		super(AnyShareLiveMessageType.MU_UAS_MediaUserConfirmMsg, MsgIdGenerator.MsgId());
		
		this.mediaUserId = mediaUserId;
		this.userAccount = userAccount;
	}
	
	public MU_UAS_MediaUserConfirmMsg(long msgId, long mediaUserId, String userAccount) {
		super(AnyShareLiveMessageType.MU_UAS_MediaUserConfirmMsg, msgId);
		
		this.mediaUserId = mediaUserId;
		this.userAccount = userAccount;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}   
	
	public String GetUserAccount()
	{
		return userAccount;
	}
}
