/*
 * Carries a release-media notice from the user authorization platform to a media user, naming the
 * user, the media device and the media by id. Both constructors hand the fixed type
 * UAS_MU_ReleaseMediaMsg and a message id to AnyShareLiveMessage, then store the three ids for the
 * getters.
 */
package com.jalvinex.wamsharelive;

/**
 * 此类是用户授权平台发送给媒体用户的释放媒体信息的类。
 */
class UAS_MU_ReleaseMediaMsg
    extends AnyShareLiveMessage
{
    //定义用户标志
    private long        mediaUserId;
    //定义媒体设备编号
    private long        mediaDeviceId;
    //定义媒体编号
    private long        mediaId;
    
    
    /**
     * 此类的构造方法，消息编号自动生成。
     */
    public UAS_MU_ReleaseMediaMsg(long _mediaUserId,long _mediaDeviceId,long _mediaId)
    {
    	// New messages take their id from MsgIdGenerator.MsgId().
    	super(AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg,MsgIdGenerator.MsgId());
    	
    	mediaUserId=_mediaUserId;
    	mediaDeviceId=_mediaDeviceId;
    	mediaId=_mediaId;
    }
    
    
    /**
     * 此类的构造方法，封装了消息的所有字段成员。
     */
    public UAS_MU_ReleaseMediaMsg(long _msgId,long _mediaUserId,long _mediaDeviceId,long _mediaId)
    {
    	// Here the caller supplies the message id instead.
    	super(AnyShareLiveMessageType.UAS_MU_ReleaseMediaMsg,_msgId);

    	mediaUserId=_mediaUserId;
    	mediaDeviceId=_mediaDeviceId;
    	mediaId=_mediaId;
    }
    
    
    /**
     * 获取用户标志
     * 
     * @return 返回用户标志
     */
    public long GetMediaUserId()
    {
        return mediaUserId;
    }
    
    
    /**
     * 获取媒体设备编号
     * 
     * @return 返回媒体设备编号
     */
    public long GetMediaDeviceId()
    {
        return mediaDeviceId;
    }
    
    
    /**
     * 获取媒体编号
     * 
     * @return 返回媒体编号
     */
    public long GetMediaId()
    {
        return mediaId;
    }
}
