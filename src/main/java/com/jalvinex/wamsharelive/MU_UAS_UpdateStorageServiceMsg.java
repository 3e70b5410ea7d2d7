package com.jalvinex.wamsharelive;

// 用户修改CSS存储服务服务时长
class MU_UAS_UpdateStorageServiceMsg extends AnyShareLiveMessage {

	//此参数为更新存储服务的约束条件
	private long userId;//用户Id
	/**
	 * Request 21103, acked by 21104 and confirmed by 21105. Unlike the check ack, it also carries
	 * deviceId.
	 */
	private long deviceId;//设备Id
	private long serviceId;//服务Id
	private long mediaId;//介质Id
	/**
	 * storageTime and serviceTime are plain longs with no range check in this class.
	 */
	private long storageTime;//存储时间
	//被更新的参数
	private long serviceTime;//服务时间
	private long cssServerId;//CSS服务器ID
	

	/**
	*<p> 用途 : 本构造主要用于发送UAS消息
	*@param userId 用户ID
	*@param deviceId 设备ID
	*@param serviceId 服务ID
	*@param mediaId 介质ID
	*@param storageTime 存储时间
	*@param serviceTime 服务时间
	*@param cssServerId CSS服务器ID
	*/
	public MU_UAS_UpdateStorageServiceMsg(long userId, long deviceId, long serviceId, long mediaId, long storageTime, long serviceTime, long cssServerId){
		// Each send draws a new id from MsgIdGenerator.
		super(AnyShareLiveMessageType.MU_UAS_UpdateStorageServiceMsg, MsgIdGenerator.MsgId());
		this.userId = userId;
		this.deviceId = deviceId;
		this.serviceId = serviceId;
		this.mediaId = mediaId;
		this.storageTime = storageTime;
		this.serviceTime = serviceTime;
		this.cssServerId = cssServerId;
	}

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param userId 用户ID
	*@param deviceId 设备ID
	*@param serviceId 服务ID
	*@param mediaId 介质ID
	*@param storageTime 存储时间
	*@param serviceTime 服务时间
	*@param cssServerId CSS服务器ID
	*/
	public MU_UAS_UpdateStorageServiceMsg(long msgId, long userId, long deviceId, long serviceId, long mediaId, long storageTime, long serviceTime, long cssServerId){
		// Keeps the id read with the message, and must assign all seven fields the same way as the
		// sending constructor.
		super(AnyShareLiveMessageType.MU_UAS_UpdateStorageServiceMsg, msgId);
		this.userId = userId;
		this.deviceId = deviceId;
		this.serviceId = serviceId;
		this.mediaId = mediaId;
		this.storageTime = storageTime;
		this.serviceTime = serviceTime;
		this.cssServerId = cssServerId;
	}

	/**
	*<p> 获得用户id </p>
	*@return long<br> 
	*/
	public long GetUserId(){
		return this.userId;
	}

	/**
	*<p> 获得设备id </p>
	*@return long<br> 
	*/
	public long GetDeviceId(){
		return this.deviceId;
	}

	/**
	*<p> 获得service Id </p>
	*@return long<br> 
	*/
	public long GetServiceId(){
		return this.serviceId;
	}

	/**
	*<p> 获得Media Id </p>
	*@return long<br> 
	*/
	public long GetMediaId(){
		return this.mediaId;
	}

	/**
	*<p> 获得storageTime </p>
	*@return long<br> 
	*/
	public long GetStorageTime(){
		return this.storageTime;
	}

	/**
	*<p> 获得ServiceTime </p>
	*@return long<br> 
	*/
	public long GetServiceTime(){
		return this.serviceTime;
	}

	/**
	*<p> 获得CSSServerId </p>
	*@return long<br> 
	*/
	public long GetCSSServerId(){
		return this.cssServerId;
	}

}
