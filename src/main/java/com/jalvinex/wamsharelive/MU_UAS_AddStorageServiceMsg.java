/*
 * Request carrying seven long values: user, device, service and media ids, a storage time, a
 * service time and a CSS server id. Both constructors store them in that order, and they differ
 * only in where the message id comes from.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_AddStorageServiceMsg extends AnyShareLiveMessage {
	private long userId;
	private long deviceId;
	private long serviceId;
	private long mediaId;
	private long storageTime;
	private long serviceTime;
	private long cssServerId;
	
	/**
	 * Parameters map in order: ui, di, si and mi to the four ids, st to storageTime, sst to
	 * serviceTime and cssId to cssServerId.
	 */
	public MU_UAS_AddStorageServiceMsg(long ui, long di, long si, long mi, long st, long sst, long cssId)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddStorageServiceMsg, MsgIdGenerator.MsgId());
		
		userId = ui;
		deviceId = di;
		serviceId = si;
		mediaId = mi;
		storageTime = st;
		serviceTime = sst;
		cssServerId = cssId;
	}
	
	public MU_UAS_AddStorageServiceMsg(long msgId, long ui, long di, long si, long mi, long st, long sst, long cssId)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddStorageServiceMsg, msgId);
		
		userId = ui;
		deviceId = di;
		serviceId = si;
		mediaId = mi;
		storageTime = st;
		serviceTime = sst;
		cssServerId = cssId;
	}
	
	public long GetUserId()
	{
		return userId;
	}
	
	public long GetDeviceId()
	{
		return deviceId;
	}
	
	public long GetServiceId()
	{
		return serviceId;
	}
	
	public long GetMediaId()
	{
		return mediaId;
	}
	
	public long GetStorageTime()
	{
		return storageTime;
	}
	
	public long GetServiceTime()
	{
		return serviceTime;
	}
	
	public long GetCSSServerId()
	{
		return cssServerId;
	}
}
