/*
 * Carries an MU_UAS_MediaDeviceConfirmAckMsg reporting a device confirmation. It holds the
 * mediaUserId, an int result code and the device's id, model string, media capability value,
 * operate capability value and owner id. Its one constructor requires the message id from the
 * caller. The class has only getters, so the fields cannot change after construction.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaDeviceConfirmAckMsg extends AnyShareLiveMessage 
{
	//媒体会话唯一标识
	private long mediaUserId;
	//请求确认媒体设备结果
	private int resultCode;
	//媒体设备ID
	private long deviceId;
	//媒体设备型号
	private String deviceTypeNumber;
	//媒体设备媒体能力
	private long DeviceMediaCapability;
	//媒体设备操作能力
	private long DeviceOperateCapability;
	//设备拥有者Id
	private long DeviceOwnerId; 
	
	/**
	 * Parameters arrive in lower camel case but are stored into capitalised fields such as
	 * DeviceMediaCapability. The getters read those same fields, so renaming one side means
	 * renaming both.
	 */
	public MU_UAS_MediaDeviceConfirmAckMsg(long msgId, long mediaUserId,
			int resultCode, long deviceId, String deviceTypeNumber,
			long deviceMediaCapability, long deviceOperateCapability,
			long deviceOwnerId) {
		super(AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmAckMsg, msgId);
		this.mediaUserId = mediaUserId;
		this.resultCode = resultCode;
		this.deviceId = deviceId;
		this.deviceTypeNumber = deviceTypeNumber;
		this.DeviceMediaCapability = deviceMediaCapability;
		this.DeviceOperateCapability = deviceOperateCapability;
		this.DeviceOwnerId = deviceOwnerId;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	public int GetResultCode()
	{
		return resultCode;
	}
	
	public long GetDeviceId()
	{
		return deviceId;
	}
	 
	public String GetDeviceTypeNumber()
	{
		return deviceTypeNumber;
	}
	
	public long GetDeviceMediaCapability()
	{
		return DeviceMediaCapability;
	}
	
	public long GetDeviceOperateCapability()
	{
		return DeviceOperateCapability;
	}
	
	public long GetDeviceOwnerId()
	{
		return DeviceOwnerId;
	}
}
