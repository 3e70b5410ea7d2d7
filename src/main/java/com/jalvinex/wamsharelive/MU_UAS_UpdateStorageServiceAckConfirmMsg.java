package com.jalvinex.wamsharelive;

// 用户修改CSS存储服务服务时长服务确认
class MU_UAS_UpdateStorageServiceAckConfirmMsg extends AnyShareLiveMessage {

	/**
	 * Confirmation for ack 21104 of request 21103. A new id is drawn when sending, and the
	 * incoming id is kept when receiving.
	 */
	private long userId;//用户Id

	/**
	*<p> 用途 : 本构造主要用于发送UAS消息
	*@param userId 用户Id
	*/
	public MU_UAS_UpdateStorageServiceAckConfirmMsg(long userId){
		super(AnyShareLiveMessageType.MU_UAS_UpdateStorageServiceAckConfirmMsg, MsgIdGenerator.MsgId());
		this.userId = userId;
	}

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param userId 用户ID
	*/
	public MU_UAS_UpdateStorageServiceAckConfirmMsg(long msgId, long userId){
		super(AnyShareLiveMessageType.MU_UAS_UpdateStorageServiceAckConfirmMsg, msgId);
		this.userId = userId;
	}

	/**
	*<p> 获得用户id </p>
	*/
	public long GetUserId(){
		return this.userId;
	}	

}
