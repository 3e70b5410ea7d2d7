/*
 * Carries an MU_UAS_MediaFilePlayMsg naming a userId, the deviceId that owns the file, and the
 * fileIndex of the file. Both constructors fill the same three fields.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaFilePlayMsg extends AnyShareLiveMessage 
{
	//媒体用户ID
	private long userId;
	//媒体文件所属设备ID
	private long deviceId;
	//用于索引的媒体文件ID
	private long fileIndex;
	
	/**
	 * Draws the message id from MsgIdGenerator.MsgId(). The next constructor takes the id from the
	 * caller instead.
	 */
	public MU_UAS_MediaFilePlayMsg(long userId, long deviceId, long fileIndex) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg, MsgIdGenerator.MsgId());
		this.userId = userId;
		this.deviceId = deviceId;
		this.fileIndex = fileIndex;
	}

	public MU_UAS_MediaFilePlayMsg(long msgId, long userId, long deviceId, long fileIndex) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFilePlayMsg, msgId);
		this.userId = userId;
		this.deviceId = deviceId;
		this.fileIndex = fileIndex;
	}
	
	public long GetUserId()
	{
		return userId;
	}
	
	public long GetDeviceId()
	{
		return deviceId;
	}
	
	public long GetFileIndex()
	{
		return fileIndex;
	}
}
