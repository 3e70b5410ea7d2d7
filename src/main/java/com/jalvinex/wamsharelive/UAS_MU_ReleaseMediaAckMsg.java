/*
 * Carries the platform's reply to a release-media request, holding the user id and a result code.
 * Both are stored as given and only read back afterwards.
 */
package com.jalvinex.wamsharelive;

/**
 *用户授权平台发送给媒体用户的释放媒体应答信息的类。
 */
class UAS_MU_ReleaseMediaAckMsg
    extends AnyShareLiveMessage
{
    //定义用户编号
    private long        mediaUserId;
    //定义响应码
    private int         resultCode;
    
    
    /**
     * 此类的构造方法，封装了消息的所有字段成员。
     */
    public UAS_MU_ReleaseMediaAckMsg(long _msgId,long _mediaUserId,int _resultCode)
    {
    	// This is the only constructor, so every instance carries an id chosen by its creator, not
    	// one from MsgIdGenerator.
    	super(AnyShareLiveMessageType.UAS_MU_ReleaseMediaAckMsg,_msgId);
    	
    	mediaUserId=_mediaUserId;
    	resultCode=_resultCode;
    }
    
    
    /**
     * 获取用户编号
     * 
     * @return 返回用户编号
     */
    public long GetMediaUserId()
    {
        return mediaUserId;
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
