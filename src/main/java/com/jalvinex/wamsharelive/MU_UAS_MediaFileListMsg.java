/*
 * Carries an MU_UAS_MediaFileListMsg query for one device's media files. It holds the userId, the
 * deviceId, an activityOnly flag, a fromTime to toTime range, and a fetchIndex with fetchNumber
 * selecting a slice of results. A constructor sets the fields once, and afterwards they are only
 * read.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaFileListMsg extends AnyShareLiveMessage 
{
	//媒体用户ID
	private long userId;
	//媒体文件所属设备ID
	private long deviceId;
	//请求索引的媒体文件是否为仅报警
	private boolean activityOnly;
	//媒体文件开始时间
	private long fromTime;
	//媒体文件结束时间
	private long toTime;
	//请求的媒体文件索引
	private int fetchIndex;
	//所请求的媒体文件数量
	private int fetchNumber;
	
	/**
	 * Draws the message id from MsgIdGenerator.MsgId(). The overload below takes the id from the
	 * caller and is otherwise identical.
	 */
	public MU_UAS_MediaFileListMsg(long userId, long deviceId,
			boolean activityOnly, long fromTime, long toTime, int fetchIndex,
			int fetchNumber) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFileListMsg, MsgIdGenerator.MsgId());
		this.userId = userId;
		this.deviceId = deviceId;
		this.activityOnly = activityOnly;
		this.fromTime = fromTime;
		this.toTime = toTime;
		this.fetchIndex = fetchIndex;
		this.fetchNumber = fetchNumber;
	}

	public MU_UAS_MediaFileListMsg(long msgId, long userId, long deviceId,
			boolean activityOnly, long fromTime, long toTime, int fetchIndex,
			int fetchNumber) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFileListMsg, msgId);
		this.userId = userId;
		this.deviceId = deviceId;
		this.activityOnly = activityOnly;
		this.fromTime = fromTime;
		this.toTime = toTime;
		this.fetchIndex = fetchIndex;
		this.fetchNumber = fetchNumber;
	}
	
	public long GetUserId()
	{
		return userId;
	}
	
	public long GetDeviceId()
	{
		return deviceId;
	}
	
	public boolean GetActivityOnly()
	{
		return activityOnly;
	}
	
	/**
	 * The time bounds are plain longs with no order check, so fromTime is not kept below toTime.
	 */
	public long GetFromTime()
	{
		return fromTime;
	}
	
	public long GetToTime()
	{
		return toTime;
	}
	
	public int GetFetchIndex()
	{
		return fetchIndex;
	}
	
	public int GetFetchNumber()
	{
		return fetchNumber;
	}
}
