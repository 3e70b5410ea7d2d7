package com.jalvinex.wamsharelive;

// 服务器通知MobileUser更新Media Device结果
class MU_UAS_UpdateMediaUserMediaDeviceAckMsg extends AnyShareLiveMessage {

	/**
	 * Ack for 21079. resultCode is stored unchecked, so values other than 0 and 1 reach
	 * GetResultCode as they are.
	 */
	private long mediaUserId;//MEDIA USER ID
	private int resultCode;//更新结果

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId MEDIA USER ID
	*@param resultCode resultCode 
	*/
	public MU_UAS_UpdateMediaUserMediaDeviceAckMsg(long msgId, long mediaUserId, int resultCode){
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaUserMediaDeviceAckMsg, msgId);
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
	*更新状态，0更新成功，1 更新失败<br> 
	*/
	public int GetResultCode(){
		return this.resultCode;
	}	

}
