/*
 * Carries an MU_UAS_MediaDeviceConfirmMsg with a mediaUserId plus a device serial number and a
 * device password, both kept as the strings passed in. The message id comes either from
 * MsgIdGenerator.MsgId() or from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaDeviceConfirmMsg extends AnyShareLiveMessage 
{
	//媒体会话唯一标识
	private long mediaUserId;
	//媒体设备序列号
	private String deviceSN;
	//媒体设备密码
	private String devicePW;
	
	/**
	 * Neither string is checked, so null or empty values are carried exactly as given.
	 */
	public MU_UAS_MediaDeviceConfirmMsg(long mediaUserId, String deviceSN,
			String devicePW) {
		super(AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
		this.deviceSN = deviceSN;
		this.devicePW = devicePW;
	}

	public MU_UAS_MediaDeviceConfirmMsg(long msgId, long mediaUserId, String deviceSN,
			String devicePW) {
		super(AnyShareLiveMessageType.MU_UAS_MediaDeviceConfirmMsg, msgId);
		this.mediaUserId = mediaUserId;
		this.deviceSN = deviceSN;
		this.devicePW = devicePW;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	public String GetDeviceSN()
	{
		return this.deviceSN;
	}
	
	public String GetDevicePW()
	{
		return this.devicePW;
	}
}
