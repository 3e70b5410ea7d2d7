package com.jalvinex.wamsharelive;

// 服务器通知MobileUser更新Media Device到系统结果
class MU_UAS_UpdateMediaDeviceToSystemAckMsg extends AnyShareLiveMessage {

	/**
	 * Ack for 21076. resultCode has no documented values here and is stored unchecked.
	 */
	private long mediaUserId;//MEDIA USER ID
	private int resultCode;

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId MEDIA USER ID
	*@param resultCode Result Code
	*/
	public MU_UAS_UpdateMediaDeviceToSystemAckMsg(long msgId, long mediaUserId, int resultCode){
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaDeviceToSystemAckMsg, msgId);
		this.mediaUserId = mediaUserId;
		this.resultCode = resultCode;
	}

	/**
	*<p> 获得mediaUserId </p>
	*@return long<br> 
	*/
	public long GetMediaUserId(){
		return this.mediaUserId;
	}	


	/**
	*<p> 获得resultCode </p>
	*@return int<br>
	*/
	public int GetResultCode(){
		return this.resultCode;
	}	

}
