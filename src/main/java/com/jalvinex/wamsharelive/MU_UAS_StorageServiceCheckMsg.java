package com.jalvinex.wamsharelive;

// 查询CSS存储服务是否可用
class MU_UAS_StorageServiceCheckMsg extends AnyShareLiveMessage {

	/**
	 * This request is answered by MU_UAS_StorageServiceCheckAckMsg (21095). Both constructors here
	 * must use the same type code, 21094.
	 */
	private long userId;//用户ID
	private String serviceSN;//服务SN
	private String servicePW;//服务PW

	/**
	*<p> 用途 : 本构造主要用于发送UAS消息
	*@param userId 用户ID
	*@param serviceSN 服务SN
	*@param servicePW 服务PW
	*/
	public MU_UAS_StorageServiceCheckMsg(long userId, String serviceSN, String servicePW){
		// The sending side draws a fresh id from MsgIdGenerator. The receiving constructor below
		// keeps the id that came with the message instead.
		super(AnyShareLiveMessageType.MU_UAS_StorageServiceCheckMsg, MsgIdGenerator.MsgId());
		this.userId = userId;
		this.serviceSN = serviceSN;
		this.servicePW = servicePW;
	}

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param userId 用户ID
	*@param serviceSN 服务SN
	*@param servicePW 服务PW
	*/
	public MU_UAS_StorageServiceCheckMsg(long msgId, long userId, String serviceSN, String servicePW){
		super(AnyShareLiveMessageType.MU_UAS_StorageServiceCheckMsg, msgId);
		this.userId = userId;
		this.serviceSN = serviceSN;
		this.servicePW = servicePW;
	}

	/**
	*<p> 获得用户id </p>
	*@return long<br> 
	*/
	public long GetUserId(){
		return this.userId;
	}

	/**
	*<p> 获得服务SN </p>
	*@return String<br> 
	*/
	public String GetServiceSN(){
		return this.serviceSN;
	}

	/**
	*<p> 获得服务PW </p>
	*@return String<br> 
	*/
	public String GetServicePW(){
		return this.servicePW;
	}

}
