/*
 * Request carrying a media user id and four strings: account, password, name and a device id. Both
 * constructors assign them in that order, and they differ only in where the message id comes from.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_AddMediaUserToSystemMsg extends AnyShareLiveMessage {
	private long mediaUserId;
	private String userAccount;
	private String userPassword;
	private String userName;
	/**
	 * Unlike the long device ids in the other messages here, this device id is held as a String.
	 */
	private String userDeviceId;
	
	public MU_UAS_AddMediaUserToSystemMsg(long muid, String account, String password, String name, String deviceId)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddMediaUserToSystemMsg, MsgIdGenerator.MsgId());
		
		mediaUserId = muid;
		userAccount = account;
		userPassword = password;
		userName = name;
		userDeviceId = deviceId;
	}
	
	public MU_UAS_AddMediaUserToSystemMsg(long msgId, long muid, String account, String password, String name, String deviceId)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddMediaUserToSystemMsg, msgId);
		
		mediaUserId = muid;
		userAccount = account;
		userPassword = password;
		userName = name;
		userDeviceId = deviceId;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	public String GetUserAccount()
	{
		return userAccount;
	}
	
	public String GetUserPassword()
	{
		return userPassword;
	}
	
	public String GetUserName()
	{
		return userName;
	}
	
	public String GetUserDeviceId()
	{
		return userDeviceId;
	}
}
