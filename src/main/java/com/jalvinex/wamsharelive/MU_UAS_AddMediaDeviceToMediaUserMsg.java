/*
 * Request carrying a media user id plus a full description of one device. The description covers
 * its id, MediaDeviceType, label, description text, MediaDeviceEnableState, a service value, a
 * user and a guest port, and media and operate right values for users and for guests. Both
 * constructors copy these thirteen values into the fields in the same order. The second
 * constructor differs only in taking the message id first instead of drawing one from
 * MsgIdGenerator.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_AddMediaDeviceToMediaUserMsg extends AnyShareLiveMessage {
	private long mediaUserId;
	private long deviceId;
	private MediaDeviceType deviceType;
	private String deviceLabel;
	private String deviceDescription;
	private MediaDeviceEnableState deviceEnableState;
	private long deviceServiceOder;
	/**
	 * The two ports are held as int, while every other numeric field in this class is a long.
	 */
	private int deviceUserPort;
	private int deviceGuestPort;
	/**
	 * The four right fields form a two-by-two set, user or guest, each with a media and an operate
	 * value. The constructor parameters follow the same order: uMediaRight, uOperate, gMediaRight,
	 * gOperate.
	 */
	private long userMediaRight;
	private long userOperateRight;
	private long guestMediaRight;
	private long guestOperateRight;
	
	public MU_UAS_AddMediaDeviceToMediaUserMsg(long muid, long di, MediaDeviceType mdt, String dLabel, String dDesc, MediaDeviceEnableState state, 
		long serviceOder, int uPort, int gPort, long uMediaRight, long uOperate, long gMediaRight, long gOperate)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserMsg, MsgIdGenerator.MsgId());
		
		mediaUserId = muid;
		deviceId = di;
		deviceType = mdt;
		deviceLabel = dLabel;
		deviceDescription = dDesc;
		deviceEnableState = state;
		deviceServiceOder = serviceOder;
		deviceUserPort = uPort;
		deviceGuestPort = gPort;
		userMediaRight = uMediaRight;
		userOperateRight = uOperate;
		guestMediaRight = gMediaRight;
		guestOperateRight = gOperate;
	}
	/**
	 * Same parameter list as the constructor above with msgId in front; adding a field means
	 * changing both constructors and adding a getter.
	 */
	public MU_UAS_AddMediaDeviceToMediaUserMsg(long msgId, long muid, long di, MediaDeviceType mdt, String dLabel, String dDesc, MediaDeviceEnableState state, 
		long serviceOder, int uPort, int gPort, long uMediaRight, long uOperate, long gMediaRight, long gOperate)
	{
		super(AnyShareLiveMessageType.MU_UAS_AddMediaDeviceToMediaUserMsg, msgId);
		
		mediaUserId = muid;
		deviceId = di;
		deviceType = mdt;
		deviceLabel = dLabel;
		deviceDescription = dDesc;
		deviceEnableState = state;
		deviceServiceOder = serviceOder;
		deviceUserPort = uPort;
		deviceGuestPort = gPort;
		userMediaRight = uMediaRight;
		userOperateRight = uOperate;
		guestMediaRight = gMediaRight;
		guestOperateRight = gOperate;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	public long GetDeviceId()
	{
		return deviceId;
	}
	
	public MediaDeviceType GetDeviceType()
	{
		return deviceType;
	}
	
	public String GetDeviceLabel()
	{
		return deviceLabel;
	}
	
	public String GetDeviceDescription()
	{
		return deviceDescription;
	}
	
	public MediaDeviceEnableState GetDeviceEnableState()
	{
		return deviceEnableState;
	}
	
	public long GetDeviceServiceOder()
	{
		return deviceServiceOder;
	}
	
	public int GetDeviceUserPort()
	{
		return deviceUserPort;
	}
	
	public int GetDeviceGuestPort()
	{
		return deviceGuestPort;
	}
	
	public long GetUserMediaRight()
	{
		return userMediaRight;
	}
	
	public long GetUserOperateRight()
	{
		return userOperateRight;
	}
	
	public long GetGuestMediaRight()
	{
		return guestMediaRight;
	}
	
	public long GetGuestOperateRight()
	{
		return guestOperateRight;
	}
}
