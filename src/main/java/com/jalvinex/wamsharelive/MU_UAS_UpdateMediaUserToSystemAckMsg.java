package com.jalvinex.wamsharelive;

// 服务器通知MobileUser更新MediaUser信息结果
class MU_UAS_UpdateMediaUserToSystemAckMsg extends AnyShareLiveMessage {

	/**
	 * Ack for 21073. No value set is given for resultCode, which is stored unchecked.
	 */
	private long mediaUserId;//MEDIA USER ID
	private int resultCode;//更新结果

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId MEDIA USER ID
	*@param resultCode resultCode 
	*/
	public MU_UAS_UpdateMediaUserToSystemAckMsg(long msgId, long mediaUserId, int resultCode){
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaUserToSystemAckMsg, msgId);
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
