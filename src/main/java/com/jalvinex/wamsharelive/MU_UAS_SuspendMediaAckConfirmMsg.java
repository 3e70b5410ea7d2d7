package com.jalvinex.wamsharelive;

// 停止媒体结果确认
class MU_UAS_SuspendMediaAckConfirmMsg extends AnyShareLiveMessage {

	/**
	 * Third step after MU_UAS_SuspendMediaMsg (21016) and its ack (21017). It carries only the
	 * media user id.
	 */
	private long mediaUserId;//MEDIA USER ID

	/**
	*<p> 用途 : 本构造主要用于发送UAS消息
	*@param mediaUserId MEDIA USER ID
	*/
	public MU_UAS_SuspendMediaAckConfirmMsg(long mediaUserId){
		// Each send draws a new id, while the receiving constructor keeps the incoming one.
		super(AnyShareLiveMessageType.MU_UAS_SuspendMediaAckConfirmMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
	}

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId MEDIA USER ID
	*/
	public MU_UAS_SuspendMediaAckConfirmMsg(long msgId, long mediaUserId){
		super(AnyShareLiveMessageType.MU_UAS_SuspendMediaAckConfirmMsg, msgId);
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
