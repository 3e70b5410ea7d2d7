package com.jalvinex.wamsharelive;

// MobileUser确认更新MediaUser信息结果
class MU_UAS_UpdateMediaUserToSystemAckConfirmMsg extends AnyShareLiveMessage {

	/**
	 * Confirmation for ack 21074 of request 21073. A new id is drawn on send, and the incoming id
	 * is kept on receive.
	 */
	private long mediaUserId;//MEDIA USER ID

	/**
	*<p> 用途 : 本构造主要用于发送UAS消息
	*@param mediaUserId MEDIA USER ID
	*/
	public MU_UAS_UpdateMediaUserToSystemAckConfirmMsg(long mediaUserId){
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaUserToSystemAckConfirmMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
	}

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId MEDIA USER ID
	*/
	public MU_UAS_UpdateMediaUserToSystemAckConfirmMsg(long msgId, long mediaUserId){
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaUserToSystemAckConfirmMsg, msgId);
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
