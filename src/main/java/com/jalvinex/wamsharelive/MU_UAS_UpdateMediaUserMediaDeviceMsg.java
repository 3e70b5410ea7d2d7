package com.jalvinex.wamsharelive;

// Mobile User增加更新的Media Device
class MU_UAS_UpdateMediaUserMediaDeviceMsg extends AnyShareLiveMessage {

	/**
	 * Request 21079, acked by 21080 and confirmed by 21081. Both constructors assign the same
	 * eleven fields in the same way.
	 */
	private long mediaUserId;//MEDIA USER ID
	private long deviceId;//DEVICE ID
	/**
	 * Enum and String fields are stored as passed, and no null check happens here.
	 */
	private MediaDeviceType deviceType;//设备类型
	private String deviceLabel;//设备标签
	private String deviceDescription;//device dicription
	private MediaDeviceEnableState deviceEnableState;//设备状态
	/**
	 * deviceServiceOder is a long while the two ports are int, so keep those types matched across
	 * both constructors and the getters.
	 */
	private long deviceServiceOder;//设备服务顺序
	/**
	 * Ports are plain ints with no range check, so values outside 0 to 65535 are kept as given.
	 */
	private int deviceUserPort;//设备端口
	private int deviceGuestPort;//设备端口
	/**
	 * Guest rights are combinations kept as raw longs, and this class does not check which
	 * combinations are allowed.
	 */
	private long guestMediaRight;//媒体接入能力(媒体接入能力的组合）
	private long guestOperateRight;//设备操作能力(设备操作能力的组合）

	/**
	*<p> 用途 : 本构造主要用于发送UAS消息
	*@param mediaUserId MEDIA USER ID
	*@param deviceId DEVICE ID
	*@param deviceType Device Type
	*@param deviceLabel deviceLabel
	*@param deviceDescription deviceDescription
	*@param deviceEnableState deviceEnableState
	*@param deviceServiceOder deviceServiceOder
	*@param deviceUserPort deviceUserPort
	*@param deviceGuestPort deviceGuestPort
	*@param guestMediaRight 媒体接入能力(媒体接入能力的组合）
	*@param guestOperateRight 设备操作能力(设备操作能力的组合）
	*/
	public MU_UAS_UpdateMediaUserMediaDeviceMsg(long mediaUserId, long deviceId, MediaDeviceType deviceType, String deviceLabel, String deviceDescription, MediaDeviceEnableState deviceEnableState, long deviceServiceOder, int deviceUserPort, int deviceGuestPort, long guestMediaRight,  long guestOperateRight){
		// Each send draws a new id from MsgIdGenerator.
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaUserMediaDeviceMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
		this.deviceId = deviceId;
		this.deviceType = deviceType;
		this.deviceLabel = deviceLabel;
		this.deviceDescription = deviceDescription;
		this.deviceEnableState = deviceEnableState;
		this.deviceServiceOder = deviceServiceOder;
		this.deviceUserPort = deviceUserPort;
		this.deviceGuestPort = deviceGuestPort;
		this.guestMediaRight = guestMediaRight;
		this.guestOperateRight = guestOperateRight; 
	}

	/**
	*<p> 用途 : 本构造主要用于接收UAS消息
	*@param msgId msg Id
	*@param mediaUserId MEDIA USER ID
	*@param deviceId DEVICE ID
	*@param deviceType Device Type
	*@param deviceLabel deviceLabel
	*@param deviceDescription deviceDescription
	*@param deviceEnableState deviceEnableState
	*@param deviceServiceOder deviceServiceOder
	*@param deviceUserPort deviceUserPort
	*@param deviceGuestPort deviceGuestPort
	*@param guestMediaRight 媒体接入能力(媒体接入能力的组合）
	*@param guestOperateRight 设备操作能力(设备操作能力的组合）
	*/
	public MU_UAS_UpdateMediaUserMediaDeviceMsg(long msgId, long mediaUserId, long deviceId, MediaDeviceType deviceType, String deviceLabel, String deviceDescription, MediaDeviceEnableState deviceEnableState, long deviceServiceOder, int deviceUserPort, int deviceGuestPort, long guestMediaRight,  long guestOperateRight){
		// Keeps the id carried by the received message.
		super(AnyShareLiveMessageType.MU_UAS_UpdateMediaUserMediaDeviceMsg, msgId);
		this.mediaUserId = mediaUserId;
		this.deviceId = deviceId;
		this.deviceType = deviceType;
		this.deviceLabel = deviceLabel;
		this.deviceDescription = deviceDescription;
		this.deviceEnableState = deviceEnableState;
		this.deviceServiceOder = deviceServiceOder;
		this.deviceUserPort = deviceUserPort;
		this.deviceGuestPort = deviceGuestPort;
		this.guestMediaRight = guestMediaRight;
		this.guestOperateRight = guestOperateRight; 
	}

	/**
	*<p> 获得media User id </p>
	*@return long<br> 
	*/
	public long GetMediaUserId(){
		return this.mediaUserId;
	}	

	/**
	*<p> 获得Device Id </p>
	*@return long<br> 
	*/
	public long GetDeviceId(){
		return this.deviceId;
	}

	/**
	*<p> 获得DeviceType </p>
	*@return MediaDeviceType<br> 
	*/
	public MediaDeviceType GetDeviceType(){
		return this.deviceType;
	}

	/**
	*<p> 获得DeviceLabel </p>
	*@return String<br> 
	*/
	public String GetDeviceLabel(){
		return this.deviceLabel;
	}

	/**
	*<p> 获得DeviceDescription </p>
	*@return String<br> 
	*/
	public String GetDeviceDescription(){
		return this.deviceDescription;
	}


	/**
	*<p> 获得DeviceEnableState </p>
	*@return MediaDeviceEnableState<br> 
	*/
	public MediaDeviceEnableState GetDeviceEnableState(){
		return this.deviceEnableState;
	}

	/**
	*<p> 获得DeviceServiceOder </p>
	*@return long<br> 
	*/
	public long GetDeviceServiceOder(){
		return this.deviceServiceOder;
	}

	/**
	*<p> 获得DeviceUserPort </p>
	*@return int<br> 
	*/
	public int GetDeviceUserPort(){
		return this.deviceUserPort;
	}

	/**
	*<p> 获得DeviceGuestPort </p>
	*@return int<br> 
	*/
	public int GetDeviceGuestPort(){
		return this.deviceGuestPort;
	}

	/**
	*<p>获得Guest媒体接入能力 </p>
	*@return long<br>
	*媒体接入能力的组合<br> 
	*/
	public long GetGuestMediaRight(){
		return this.guestMediaRight;
	}

	/**
	*<p>获得Guest操作能力 </p>
	*@return long<br>
	*设备操作能力的组合<br> 
	*/
	public long GetGuestOperateRight(){
		return this.guestOperateRight;
	}

}
