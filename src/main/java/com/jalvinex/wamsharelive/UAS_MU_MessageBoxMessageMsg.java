/*
 * Holds one message-box entry that the user authorization platform sends to a media user. The
 * entry names the target user, identifies the sender by id, name and type, and carries device,
 * media and message-user references plus the text. Either constructor hands the fixed type
 * UAS_MU_MessageBoxMessageMsg and a message id to AnyShareLiveMessage, then stores the nine
 * values. The class has no setter, so the getters always read back exactly what the constructor
 * received.
 */
package com.jalvinex.wamsharelive;

/**
 *用户授权平台发送给媒体用户的消息盒子信息的类。
 */
class UAS_MU_MessageBoxMessageMsg
    extends AnyShareLiveMessage
{
    //定义用户标志
    private long                mediaUserId;
    //定义消息发送者编号
    private long                msgSenderId;
    //定义消息发送者名称
    private String              msgSenderName;
    //定义消息发送者类型
    private MediaUserType       msgSenderType;
    //定义媒体设备编号
    private long                mediaDeviceId;
    //定义媒体编号
    private long                mediaId;
    //定义消息用户编号
    private long                msgUserId;
    //定义消息用户类型
    private MessageUserType     msgUserType;
    //定义消息字符串
    private String              msgString;
    
    
    /**
     * 此类的构造方法，消息编号自动生成。
     */
    public UAS_MU_MessageBoxMessageMsg(long _mediaUserId,long _msgSenderId,String _msgSenderName,
    		MediaUserType _msgSenderType,long _mediaDeviceId,long _mediaId,long _msgUserId,
    		MessageUserType _msgUserType,String _msgString)
    {
    	// The id comes from MsgIdGenerator.MsgId() when the object is built, so each new instance
    	// gets whatever that call returns rather than an id from the caller.
    	super(AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg,MsgIdGenerator.MsgId());
    	
    	// No argument is checked: a null name, sender type, user type or text is stored as given
    	// and later returned by its getter.
    	mediaUserId=_mediaUserId;
    	msgSenderId=_msgSenderId;
    	msgSenderName=_msgSenderName;
    	msgSenderType=_msgSenderType;
    	mediaDeviceId=_mediaDeviceId;
    	mediaId=_mediaId;
    	msgUserId=_msgUserId;
    	msgUserType=_msgUserType;
    	msgString=_msgString;
    }
    
    
    /**
     * 此类的构造方法，封装了消息的所有字段成员。
     */
    public UAS_MU_MessageBoxMessageMsg(long _msgId,long _mediaUserId,long _msgSenderId,
    		String _msgSenderName,MediaUserType _msgSenderType,long _mediaDeviceId,long _mediaId,
    		long _msgUserId,MessageUserType _msgUserType,String _msgString)
    {
    	// Same as the other constructor except that the caller supplies the message id, so an id
    	// produced elsewhere is kept as is.
    	super(AnyShareLiveMessageType.UAS_MU_MessageBoxMessageMsg,_msgId);
    	
    	mediaUserId=_mediaUserId;
    	msgSenderId=_msgSenderId;
    	msgSenderName=_msgSenderName;
    	msgSenderType=_msgSenderType;
    	mediaDeviceId=_mediaDeviceId;
    	mediaId=_mediaId;
    	msgUserId=_msgUserId;
    	msgUserType=_msgUserType;
    	msgString=_msgString;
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
	 * 获取消息发送者编号
     * 
     * @return 返回消息发送者编号
	 */
	public long GetMsgSenderId()
	{
		return msgSenderId;
	}
	
	
	/**
	 * 获取消息发送者名称
     * 
     * @return 返回消息发送者名称
	 */
	public String GetMsgSenderName()
	{
		return msgSenderName;
	}
	
	
	/**
	 * 获取消息发送者类型
     * 
     * @return 返回消息发送者类型
	 */
	public MediaUserType GetMsgSenderType()
	{
		return msgSenderType;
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
    
    
    /**
     * 获取消息用户编号
     * 
     * @return 返回消息用户编号
     */
    public long GetMsgUserId()
    {
    	return msgUserId;
    }
    
    
	/**
	 * 获取消息用户类型
     * 
     * @return 返回消息用户类型
	 */
	public MessageUserType GetMsgUserType()
	{
		return msgUserType;
	}
	
	
	/**
	 * 获取消息字符串
     * 
     * @return 返回消息字符串
	 */
	public String GetMsgString()
	{
		return msgString;
	}
}
