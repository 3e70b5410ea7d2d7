package com.jalvinex.wamsharelive;

// 更新Media Device的Media User
class MU_UAS_UpdateMediaDeviceMediaUserMsg extends AnyShareLiveMessage {

	/**
	 * Request 21082, answered by 21083 and confirmed by 21084. Both constructors must assign the
	 * same seven fields so the two forms carry identical content.
	 */
	private long mediaUserId;//MEDIA USER ID
	private long deviceId;//DEVICE ID
	private long userId;//USER ID
	/**
	 * userType and userLabel are stored exactly as passed, with no null check here.
	 */
	private MediaUserType userType;//USER类型
	private String userLabel;//user dicription
	/**
	 * Both rights values are combinations kept as raw longs, and this class does not check which
	 * combinations are allowed.
	 */
	private long userMediaRight;//媒体接入能力(媒体接入能力的组合）
	private long userOperateRight;//设备操作能力(设备操作能力的组合）

	/**
	*<p> 用途 : 本构造主要用于发送UAS消息
	*@param mediaUserId MEDIA USER ID
	*@param deviceId DEVICE ID
	*@param userId USER ID
	*@param userType USER的类型
	*@param userLabel user dicription
	*@param userMediaRight 媒体接入能力(媒体接入能力的组合）
	*@param userOperateRight 设备操作能力(设备操作能力的组合）
	*/
	public MU_UAS_UpdateMediaDeviceMediaUserMsg(long mediaUserId, long deviceId, long userId, MediaUserType userType, String userLabel, long userMediaRight,  long userOperateRight){
		// Each send draws a new id from MsgIdGenerator.
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceMediaUserMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
		this.deviceId = deviceId;
		this.userId = userId;
		this.userType = userType;
		this.userLabel = userLabel;
		this.userMediaRight = userMediaRight;
		this.userOperateRight = userOperateRight;
	}

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId MEDIA USER ID
	*@param deviceId DEVICE ID
	*@param userId USER ID
	*@param userType USER的类型
	*@param userLabel user dicription
	*@param userMediaRight 媒体接入能力(媒体接入能力的组合）
	*@param userOperateRight 设备操作能力(设备操作能力的组合）
	*/
	public MU_UAS_UpdateMediaDeviceMediaUserMsg(long msgId, long mediaUserId, long deviceId, long userId, MediaUserType userType, String userLabel, long userMediaRight,  long userOperateRight){
		// Keeps the id read with the message, so a received copy does not get a new one.
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceMediaUserMsg, msgId);
		this.mediaUserId = mediaUserId;
		this.deviceId = deviceId;
		this.userId = userId;
		this.userType = userType;
		this.userLabel = userLabel;
		this.userMediaRight = userMediaRight;
		this.userOperateRight = userOperateRight;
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
	*<p> 获得userId </p>
	*@return long<br> 
	*/
	public long GetUserId(){
		return this.userId;
	}


	/**
	*<p> 获得UserType </p> 
	*@return MediaUserType<br> 
	*/
	public MediaUserType GetUserType(){
		return this.userType;
	}

	/**
	*<p> 获得userLabel </p>
	*@return String<br> 
	*/
	public String GetUserLabel(){
		return this.userLabel;
	}

	/**
	*<p> 获得媒体接入能力 </p>
	*@return long<br>
	*媒体接入能力的组合<br> 
	*/
	public long GetUserMedeiaRight(){
		return this.userMediaRight;
	}

	/**
	*<p> 获得操作能力 </p>
	*@return long<br>
	*设备操作能力的组合<br> 
	*/
	public long GetUserOperateRight(){
		return this.userOperateRight;
	}

}
