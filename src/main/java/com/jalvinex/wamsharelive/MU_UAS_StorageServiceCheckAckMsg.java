package com.jalvinex.wamsharelive;

// UAS通知CSS开通存储服务结果
class MU_UAS_StorageServiceCheckAckMsg extends AnyShareLiveMessage {

	/**
	 * Reply to the check request of type 21094. It has only the receiving constructor, so it is
	 * built from incoming data, and no method here changes its fields afterwards.
	 */
	private long userId;//用户Id
	private int resultCode;//开通查询是否可用,0查询可用，1查询不可用
	private long serviceId;//服务Id
	private long mediaId;//介质Id
	private long storageTime;//存储时间
	private long serviceTime;//服务时间
	private long cssServerId;//CSS Id

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param userId 用户ID
	*@param resultCode 结果码
	*@param serviceId 服务ID
	*@param mediaId 介质ID
	*@param storageTime 存储时间
	*@param serviceTime serviceTime
	*@param cssServerId CSS服务器ID
	*/
	public MU_UAS_StorageServiceCheckAckMsg(long msgId, long userId, int resultCode, long serviceId, long mediaId, long storageTime, long serviceTime, long cssServerId){
		// Type 21095 must stay matched to the request's 21094. resultCode and the other values are
		// stored unchecked, so values other than 0 and 1 reach callers as they are.
		super(AnyShareLiveMessageType.MU_UAS_StorageServiceCheckAckMsg, msgId);
		this.userId = userId;
		this.resultCode = resultCode;
		this.serviceId = serviceId;
		this.mediaId = mediaId;
		this.storageTime = storageTime;
		this.serviceTime = serviceTime;
		this.cssServerId = cssServerId;
	}

	/**
	*<p> 获得用户id </p>
	*/
	public long GetUserId(){
		return this.userId;
	}

	/**
	*<p> 获得开通是否可用 </p> 
	*@return int<br> 
	*0查询可用<br> 
	*1查询不可用<br> 
	*/
	public int GetResultCode(){
		return this.resultCode;
	}

	/**
	*<p> 获得Service Id </p>
	*@return long<br> 
	*/
	public long GetServiceId(){
		return this.serviceId;
	}

	/**
	*<p> 获得Media Id </p>
	*/
	public long GetMediaId(){
		return this.mediaId;
	}

	/**
	*<p> 获得StorageTime </p>
	*@return long<br> 
	*/
	public long GetStorageTime(){
		return this.storageTime;
	}

	/**
	*<p> 获得Service Time </p>
	*@return long<br> 
	*/
	public long GetServiceTime(){
		return this.serviceTime;
	}

	/**
	*<p> 获得CSS Id </p>
	*/
	public long GetCSSServerId(){
		return this.cssServerId;
	}

}
