/*
 * Request carrying a media user id, three strings for the device's series number, password and
 * type number, and two long capability values for media and operation. Both constructors assign
 * the same six fields, and they differ only in where the message id comes from.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_AddMediaDeviceToSystemMsg extends AnyShareLiveMessage {
	private long mediaUserId;
	private String deviceSeriesNumber;
	private String devicePassword;
	private String deviceTypeNumber;
	private long deviceMediaCapability;
	private long deviceOperateCapability;
	
	/**
	 * Parameters are stored in declaration order: dsn in deviceSeriesNumber, dp in devicePassword,
	 * dtn in deviceTypeNumber, dmc in deviceMediaCapability and doc in deviceOperateCapability.
	 */
	public MU_UAS_AddMediaDeviceToSystemMsg(long muid, String dsn, String dp, 
		String dtn, long dmc, long doc)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToSystemMsg, MsgIdGenerator.MsgId());
	
		mediaUserId = muid;
		deviceSeriesNumber = dsn;
		devicePassword = dp;
		deviceTypeNumber = dtn;
		deviceMediaCapability = dmc;
		deviceOperateCapability = doc;
	}
	
	public MU_UAS_AddMediaDeviceToSystemMsg(long msgId, long muid, String dsn, String dp, 
		String dtn, long dmc, long doc)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToSystemMsg, msgId);
	
		mediaUserId = muid;
		deviceSeriesNumber = dsn;
		devicePassword = dp;
		deviceTypeNumber = dtn;
		deviceMediaCapability = dmc;
		deviceOperateCapability = doc;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	public String GetDeviceSeriesNumber()
	{
		return deviceSeriesNumber;
	}
	
	public String GetDevicePassword()
	{
		return devicePassword;
	}
	
	public String GetDeviceTypeNumber()
	{
		return deviceTypeNumber;
	}
	
	public long GetDeviceMediaCapability()
	{
		return deviceMediaCapability;
	}
	
	public long GetDeviceOperateCapability()
	{
		return deviceOperateCapability;
	}
}
