package com.jalvinex.wamsharelive;

// MU通知UAS停止MEDIA结果
class MU_UAS_SuspendMediaAckMsg extends AnyShareLiveMessage {

	/**
	 * Ack for type 21016. It is built only from received data, so no constructor here draws a new
	 * id.
	 */
	private long mediaUserId;//MEDIA USER ID
	private int resultCode;//停止结果 0停止成功 1 停止失败

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId MEDIA USER ID
	*@param resultCode resultCode 
	*/
	public MU_UAS_SuspendMediaAckMsg(long msgId, long mediaUserId, int resultCode){
		// resultCode is kept without a check, so any int other than 0 or 1 passes through.
		super(AnyShareLiveMessageType.MU_UAS_SuspendMediaAckMsg, msgId);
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
	*0停止成功<br> 
	*1 停止失败<br> 
	*/
	public int GetResultCode(){
		return this.resultCode;
	}	

}
