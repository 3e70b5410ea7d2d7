/*
 * Carries an MU_UAS_MediaFileOperateMsg asking for an operation on one media file. It holds the
 * userId, the owning deviceId, the fileIndex used to find the file, and a MediaFileOperateType
 * naming the operation. The fields are set once and read through getters.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaFileOperateMsg extends AnyShareLiveMessage 
{
	//媒体用户ID
	private long userId;
	//媒体文件所属设备ID
	private long deviceId;
	//用于检索的媒体文件索引
	private long fileIndex;
	//对媒体文件的操作类型
	private MediaFileOperateType operateType;
	
	/**
	 * Takes the message id from MsgIdGenerator.MsgId().
	 */
	public MU_UAS_MediaFileOperateMsg(long userId, long deviceId, long fileIndex,
			MediaFileOperateType operateType) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFileOperateMsg, MsgIdGenerator.MsgId());
		this.userId = userId;
		this.deviceId = deviceId;
		this.fileIndex = fileIndex;
		this.operateType = operateType;
	}

	public MU_UAS_MediaFileOperateMsg(long msgId, long userId, long deviceId, long fileIndex,
			MediaFileOperateType operateType) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFileOperateMsg, msgId);
		this.userId = userId;
		this.deviceId = deviceId;
		this.fileIndex = fileIndex;
		this.operateType = operateType;
	}
	
	public long GetUserId()
	{
		return this.userId;
	}
	
	public long GetDeviceId()
	{
		return this.deviceId;
	}
	
	public long GetFileIndex()
	{
		return this.fileIndex;
	}
	
	/**
	 * Returns the MediaFileOperateType given at construction. It may be null, since neither
	 * constructor checks it.
	 */
	public MediaFileOperateType GetOperateType()
	{
		return this.operateType;
	}
}
