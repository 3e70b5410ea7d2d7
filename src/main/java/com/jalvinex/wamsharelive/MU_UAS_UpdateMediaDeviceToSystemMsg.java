package com.jalvinex.wamsharelive;

// 更新Media Device到系统
class MU_UAS_UpdateMediaDeviceToSystemMsg extends AnyShareLiveMessage {

	/**
	 * Request 21076 pairs with ack 21077 and confirmation 21078, and both constructors must keep
	 * that code.
	 */
	private long mediaUserId;//MEDIA USER ID
	private long deviceId;//DEVICE ID
	/**
	 * devicePassword is held and returned as the String passed in, and nothing here transforms it.
	 */
	private String devicePassword;//设备密码
	/**
	 * Both capability values are combinations kept as raw longs, with no validation in this class.
	 */
	private long mediaCapability;//设备能力(媒体接入能力的组合）
	private long operateCapability;//设备操作能力(设备操作能力的组合）

	/**
	*<p> 用途 : 本构造主要用于发送UAS消息
	*@param mediaUserId MEDIA USER ID
	*@param deviceId DEVICE ID
	*@param devicePassword device Password
	*@param mediaCapability 媒体接入能力(媒体接入能力的组合）
	*@param operateCapability 设备操作能力(设备操作能力的组合）
	*/
	public MU_UAS_UpdateMediaDeviceToSystemMsg(long mediaUserId, long deviceId, String devicePassword, long mediaCapability,  long operateCapability){
		// Each send draws a new id, while the receiving constructor keeps the id that came with
		// the message.
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceToSystemMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
		this.deviceId = deviceId;
		this.devicePassword = devicePassword;
		this.mediaCapability = mediaCapability;
		this.operateCapability = operateCapability;
	}

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId MEDIA USER ID
	*@param deviceId DEVICE ID
	*@param devicePassword device Password
	*@param mediaCapability 媒体接入能力(媒体接入能力的组合）
	*@param operateCapability 设备操作能力(设备操作能力的组合）
	*/
	public MU_UAS_UpdateMediaDeviceToSystemMsg(long msgId, long mediaUserId, long deviceId, String devicePassword, long mediaCapability,  long operateCapability){
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceToSystemMsg, msgId);
		this.mediaUserId = mediaUserId;
		this.deviceId = deviceId;
		this.devicePassword = devicePassword;
		this.mediaCapability = mediaCapability;
		this.operateCapability = operateCapability;
	}

	/**
	*<p> 获得media User id </p>
	*@return long<br> 
	*/
	public long GetMediaUserId(){
		return this.mediaUserId;
	}	

	/**
	*<p> 获得Device Id </p>
	*@return long<br> 
	*/
	public long GetDeviceId(){
		return this.deviceId;
	}

	/**
	*<p> 获得devicePassword </p>
	*@return String<br> 
	*/
	public String GetDevicePassword(){
		return this.devicePassword;
	}

	/**
	*<p> 获得媒体接入能力 </p>
	*@return long<br>
	*媒体接入能力的组合<br> 
	*/
	public long GetDeviceMedeiaCapability(){
		return this.mediaCapability;
	}

	/**
	*<p> 获得操作能力 </p>
	*@return long<br>
	*设备操作能力的组合<br> 
	*/
	public long GetDeviceOperateCapability(){
		return this.operateCapability;
	}

}
