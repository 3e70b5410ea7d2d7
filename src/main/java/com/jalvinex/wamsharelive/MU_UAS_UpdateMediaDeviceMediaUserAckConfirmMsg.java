package com.jalvinex.wamsharelive;

// 更新Media Device的Media User结果确认
class MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg extends AnyShareLiveMessage {

	/**
	 * Confirms ack 21083 of update request 21082. The send side draws a new id, and the receive
	 * side keeps the incoming one.
	 */
	private long mediaUserId;//MEDIA USER ID

	/**
	*<p> 用途 : 本构造主要用于发送UAS消息
	*@param mediaUserId MEDIA USER ID
	*/
	public MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg(long mediaUserId){
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
	}

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId MEDIA USER ID
	*/
	public MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg(long msgId, long mediaUserId){
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceMediaUserAckConfirmMsg, msgId);
		this.mediaUserId = mediaUserId;
	}

	/**
	*<p> 获得media User id </p>
	*@return long<br> 
	*/
	public long GetMediaUserId(){
		return this.mediaUserId;
	}	

}
