/*
 * Carries the platform's confirmation of a cloud storage service expiry notice to a media user;
 * the only payload is the media user id.
 */
package com.jalvinex.wamsharelive;

/**
 *用户授权平台发送给媒体用户的上报云存储服务过期通知确认的类。
 */
class UAS_MU_StorageServiceExpireAckConfirmMsg
    extends AnyShareLiveMessage
{
    //定义媒体用户编号
	private long           userId;
    
    
    /**
     * 构造方法，消息编号自动生成。
     */
    public UAS_MU_StorageServiceExpireAckConfirmMsg(long _userId)
    {
    	// The message id comes from MsgIdGenerator.MsgId(); the second constructor takes one from
    	// the caller.
    	super(AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckConfirmMsg,MsgIdGenerator.MsgId());
    	
    	userId=_userId;
    }
    
    
    /**
     * 构造方法，初始化消息的所有字段。
     */
    public UAS_MU_StorageServiceExpireAckConfirmMsg(long _msgId,long _userId)
    {
    	super(AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckConfirmMsg,_msgId);
    	
    	userId=_userId;
    }
    
    
    /**
     * 获取媒体用户编号
     * 
     * @return 返回媒体用户编号
     */
    public long GetUserId()
    {
        return userId;
    }
}
