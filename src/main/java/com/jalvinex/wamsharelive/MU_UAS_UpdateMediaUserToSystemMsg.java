package com.jalvinex.wamsharelive;

// MobileUser向UAS更新MediaUser信息
class MU_UAS_UpdateMediaUserToSystemMsg extends AnyShareLiveMessage {

	/**
	 * Request 21073, acked by 21074 and confirmed by 21075.
	 */
	private long mediaUserId;//MEDIA USER ID
	private String mediaUserName;//MEDIA USER名称
	/**
	 * The password is held as the String passed in and returned unchanged by GetMediaUserPassWord.
	 */
	private String mediaUserPassWord;//MEDIA USER PASSWORD
	/**
	 * mediaUserDeviceId is a String here, while the other messages carry device ids as long, so do
	 * not pass one in place of the other.
	 */
	private String mediaUserDeviceId;//MEDIA USER DEVICE ID

	/**
	*<p> 用途 : 本构造主要用于发送UAS消息
	*@param mediaUserId UserId
	*@param mediaUserName UserName
	*@param mediaUserPassWord PassWord
	*@param mediaUserDeviceId DeviceId
	*/
	public MU_UAS_UpdateMediaUserToSystemMsg(long mediaUserId, String mediaUserName, String mediaUserPassWord, String mediaUserDeviceId){
		// Each send draws a new id, while the receiving constructor keeps the incoming one.
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaUserToSystemMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
		this.mediaUserName = mediaUserName;
		this.mediaUserPassWord = mediaUserPassWord;
		this.mediaUserDeviceId = mediaUserDeviceId;
	}

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId UserId
	*@param mediaUserName UserName
	*@param mediaUserPassWord PassWord
	*@param mediaUserDeviceId DeviceId
	*/
	public MU_UAS_UpdateMediaUserToSystemMsg(long msgId, long mediaUserId, String mediaUserName, String mediaUserPassWord, String mediaUserDeviceId){
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaUserToSystemMsg, msgId);
		this.mediaUserId = mediaUserId;
		this.mediaUserName = mediaUserName;
		this.mediaUserPassWord = mediaUserPassWord;
		this.mediaUserDeviceId = mediaUserDeviceId;
	}

	/**
	*<p> 获得media User id </p>
	*@return long<br> 
	*/
	public long GetMediaUserId(){
		return this.mediaUserId;
	}	

	/**
	*<p> 获得media User Name </p>
	*@return String<br> 
	*/
	public String GetMediaUserName(){
		return this.mediaUserName;
	}	

	/**
	*<p> 获得media User PassWord </p>
	*@return String<br> 
	*/
	public String GetMediaUserPassWord(){
		return this.mediaUserPassWord;
	}

	/**
	*<p> 获得media User Device Id </p>
	*@return String<br> 
	*/
	public String GetMediaUserDeviceId(){
		return this.mediaUserDeviceId;
	}

}
