package com.jalvinex.wamsharelive;

// 停止媒体
class MU_UAS_SuspendMediaMsg extends AnyShareLiveMessage {

	/**
	 * Starts the suspend exchange: this message is 21016, its ack is 21017 and the confirmation is
	 * 21018.
	 */
	private long mediaUserId;//MEDIA USER ID
	private long mediaDeviceId;//MEDIA DEVICE ID
	private long mediaId;//Media ID

	/**
	*<p> 用途 : 本构造主要用于发送UAS消息
	*@param mediaUserId MEDIA USER ID
	*@param mediaDeviceId MEDIA DEVICE ID
	*@param mediaId Media ID
	*/
	public MU_UAS_SuspendMediaMsg(long mediaUserId, long mediaDeviceId, long mediaId){
		// Both constructors share 21016. Changing one without the other would put sent and
		// received forms of this message under different types.
		super(AnyShareLiveMessageType.MU_UAS_SuspendMediaMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
		this.mediaDeviceId = mediaDeviceId;
		this.mediaId = mediaId;
	}

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId MEDIA USER ID
	*@param mediaDeviceId MEDIA DEVICE ID
	*@param mediaId Media ID
	*/
	public MU_UAS_SuspendMediaMsg(long msgId, long mediaUserId, long mediaDeviceId, long mediaId){
		// Keeps the id carried by the received message rather than drawing a new one.
		super(AnyShareLiveMessageType.MU_UAS_SuspendMediaMsg, msgId);
		this.mediaUserId = mediaUserId;
		this.mediaDeviceId = mediaDeviceId;
		this.mediaId = mediaId;
	}

	/**
	*<p> 获得media User id </p>
	*@return long<br> 
	*/
	public long GetMediaUserId(){
		return this.mediaUserId;
	}	

	/**
	*<p> 获得media Device id </p>
	*@return long<br> 
	*/
	public long GetMediaDeviceId(){
		return this.mediaDeviceId;
	}

	/**
	*<p> 获得media id </p>
	*@return long<br> 
	*/
	public long GetMediaId(){
		return this.mediaId;
	}	

}
