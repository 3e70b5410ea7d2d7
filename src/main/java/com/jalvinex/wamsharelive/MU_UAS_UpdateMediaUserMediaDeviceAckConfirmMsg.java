package com.jalvinex.wamsharelive;

// 更新Media User的Media Device结果确认
class MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg extends AnyShareLiveMessage {

	/**
	 * Confirmation for ack 21080 of request 21079. The send side draws a new id, and the receive
	 * side keeps the incoming one.
	 */
	private long mediaUserId;//MEDIA USER ID

	/**
	*<p> 用途 : 本构造主要用于发送UAS消息
	*@param mediaUserId MEDIA USER ID
	*/
	public MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg(long mediaUserId){
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
	}

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId MEDIA USER ID
	*/
	public MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg(long msgId, long mediaUserId){
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaUserMediaDeviceAckConfirmMsg, msgId);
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
