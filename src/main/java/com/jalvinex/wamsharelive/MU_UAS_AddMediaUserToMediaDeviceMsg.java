/*
 * Request carrying a media user id and a device id. It also holds a second user id with its
 * MediaUserType, a label, and media and operate right values. Both constructors fill the same
 * seven fields, one with a new id from MsgIdGenerator and one with a given id.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_AddMediaUserToMediaDeviceMsg extends AnyShareLiveMessage {
	private long mediaUserId;
	private long deviceId;
	/**
	 * userId is a separate field from mediaUserId; the two arrive as ui and muid, and nothing here
	 * requires them to match.
	 */
	private long userId;
	private MediaUserType userType;
	private String userLabel;
	private long userMediaRight;
	private long userOperateRight;
	
	public MU_UAS_AddMediaUserToMediaDeviceMsg(long muid, long di, long ui, MediaUserType mt, String label, long mRight, long oRight)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddMediaUserToMediaDeviceMsg, MsgIdGenerator.MsgId());
		
		mediaUserId = muid;
		deviceId = di;
		userId = ui;
		userType = mt;
		userLabel = label;
		userMediaRight = mRight;
		userOperateRight = oRight;
	}
	
	public MU_UAS_AddMediaUserToMediaDeviceMsg(long msgId, long muid, long di, long ui, MediaUserType mt, String label, long mRight, long oRight)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddMediaUserToMediaDeviceMsg, msgId);
		
		mediaUserId = muid;
		deviceId = di;
		userId = ui;
		userType = mt;
		userLabel = label;
		userMediaRight = mRight;
		userOperateRight = oRight;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	public long GetDeviceId()
	{
		return deviceId;
	}
	
	public long GetUserId()
	{
		return userId;
	}
	
	public MediaUserType GetUserType()
	{
		return userType;
	}
	
	public String GetUserLabel()
	{
		return userLabel;
	}
	
	public long GetUserMedeiaRight()
	{
		return userMediaRight;
	}
	
	public long GetUserOperateRight()
	{
		return userOperateRight;
	}
}
