package com.jalvinex.wamsharelive;

// 更新Media Device到系统结果确认
class MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg extends AnyShareLiveMessage {

	/**
	 * Confirmation for 21077, the ack of update request 21076. It carries only the media user id.
	 */
	private long mediaUserId;//MEDIA USER ID

	/**
	*<p> 用途 : 本构造主要用于发送UAS消息
	*@param mediaUserId MEDIA USER ID
	*/
	public MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg(long mediaUserId){
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
	}

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId MEDIA USER ID
	*/
	public MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg(long msgId, long mediaUserId){
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceToSystemAckConfirmMsg, msgId);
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
