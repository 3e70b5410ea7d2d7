/*
 * Carries the platform's reply to a cloud storage service expiry notice, holding the media user id
 * and a result code, both stored unchanged.
 */
package com.jalvinex.wamsharelive;

/**
 *用户授权平台发送给媒体用户的上报云存储服务过期通知应答的类。
 */
class UAS_MU_StorageServiceExpireAckMsg
    extends AnyShareLiveMessage
{
    //定义媒体用户编号
	private long        userId;
	//定义响应码
	private int         resultCode;
    
    
    /**
     * 构造方法，初始化消息的所有字段。
     */
    public UAS_MU_StorageServiceExpireAckMsg(long _msgId,long _userId,int _resultCode)
    {
    	// Only an explicit message id is accepted here, so the creator of each instance chooses
    	// the id.
    	super(AnyShareLiveMessageType.UAS_MU_StorageServiceExpireAckMsg,_msgId);
    	
    	userId=_userId;
    	resultCode=_resultCode;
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
    
    
    /**
     * 获取响应码
     * 
     * @return 返回响应码
     */
    public int GetResultCode()
    {
        return resultCode;
    }
}
