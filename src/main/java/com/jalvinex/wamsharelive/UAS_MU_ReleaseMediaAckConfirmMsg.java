/*
 * Carries the release-media confirmation that the user authorization platform sends to a media
 * user. The only payload is the user id, which either constructor stores unchanged.
 */
package com.jalvinex.wamsharelive;

/**
 *用户授权平台发送给媒体用户的释放媒体确认信息的类。
 */
class UAS_MU_ReleaseMediaAckConfirmMsg
    extends AnyShareLiveMessage
{
    //定义用户标志
    private long        mediaUserId;
    
    
    /**
     * 此类的构造方法，消息编号自动生成。
     */
    public UAS_MU_ReleaseMediaAckConfirmMsg(long _mediaUserId)
    {
    	// The message id is drawn from MsgIdGenerator.MsgId() instead of being passed in by the
    	// caller.
    	super(AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckConfirmMsg,MsgIdGenerator.MsgId());
    	
    	mediaUserId=_mediaUserId;
    }
    
    
    /**
     * 此类的构造方法，封装了消息的所有字段成员。
     */
    public UAS_MU_ReleaseMediaAckConfirmMsg(long _msgId,long _mediaUserId)
    {
    	super(AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckConfirmMsg,_msgId);
    	
    	mediaUserId=_mediaUserId;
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
}
