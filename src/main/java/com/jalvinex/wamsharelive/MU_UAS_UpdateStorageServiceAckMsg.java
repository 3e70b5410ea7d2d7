package com.jalvinex.wamsharelive;

// UAS通知用户修改CSS存储服务结果
class MU_UAS_UpdateStorageServiceAckMsg extends AnyShareLiveMessage {

	/**
	 * Ack for 21103, stored unchecked. Success here is any value above 0, whereas in the storage
	 * check ack 0 is the usable result.
	 */
	private long userId;//用户Id
	private int resultCode;//服务更新结果>0 更新成功

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param userId 用户ID
	*@param resultCode 结果码
	*/
	public MU_UAS_UpdateStorageServiceAckMsg(long msgId, long userId, int resultCode){
		super(AnyShareLiveMessageType.MU_UAS_UpdateStorageServiceAckMsg, msgId);
		this.userId = userId;
		this.resultCode = resultCode;
	}

	/**
	*<p> 获得用户id </p>
	*/
	public long GetUserId(){
		return this.userId;
	}

	/**
	*<p> 获得服务更新结果 </p> 
	*@return int<br> 
	*>0 更新成功<br> 
	*/
	public int GetResultCode(){
		return this.resultCode;
	}

}
