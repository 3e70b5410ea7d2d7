/*
 * Carries an MU_UAS_HeartBeatMsg that pairs a mediaUserId with a LocationContext for the media
 * user's current position. The base message id comes from MsgIdGenerator.MsgId() or from the
 * caller, depending on the constructor.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_HeartBeatMsg extends AnyShareLiveMessage
{
	//媒体会话唯一标识
	private long mediaUserId;
	//媒体用户当前位置
	private LocationContext mediaUserLocation;
	
	public MU_UAS_HeartBeatMsg(long mediaUserId, LocationContext mediaUserLocation) {
		super(AnyShareLiveMessageType.MU_UAS_HeartBeatMsg, MsgIdGenerator.MsgId());
		
		this.mediaUserId = mediaUserId;
		this.mediaUserLocation = mediaUserLocation;
	}

	public MU_UAS_HeartBeatMsg(long msgId, long mediaUserId, LocationContext mediaUserLocation) {
		super(AnyShareLiveMessageType.MU_UAS_HeartBeatMsg, msgId);
		
		this.mediaUserId = mediaUserId;
		this.mediaUserLocation = mediaUserLocation;
	}
	
	public long GetMediaUserId()
	{
		return mediaUserId;
	}
	
	/**
	 * Returns the LocationContext reference given at construction. Neither constructor checks it
	 * for null.
	 */
	public LocationContext GetMediaUserLocation()
	{
		return mediaUserLocation;
	}
}
