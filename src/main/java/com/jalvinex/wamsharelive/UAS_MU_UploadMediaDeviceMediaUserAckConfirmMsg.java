/*
 * Carries the platform's confirmation for one package of an upload of device-to-user associations
 * to a media user, holding the user id, the package total and this package's number. Values are
 * stored as given and only read back; nothing relates packageId to packageNumber.
 */
package com.jalvinex.wamsharelive;

/**
 *用户授权平台发送给媒体用户的上传设备也业务用户关联确认信息的类。
 */
class UAS_MU_UploadMediaDeviceMediaUserAckConfirmMsg
    extends AnyShareLiveMessage
{
    //定义业务用户编号
    private long                         mediaUserId;
    //定义包总个数
    private int                          packageNumber;
    //定义包编号
    private int                          packageId;
    
    
    /**
     * 此类的构造方法，消息编号自动生成。
     */
    public UAS_MU_UploadMediaDeviceMediaUserAckConfirmMsg(long _mediaUserId,int _packageNumber,int _packageId)
    {
    	// Here the message id comes from MsgIdGenerator.MsgId(), while the overload below takes it
    	// from the caller.
    	super(AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckConfirmMsg,MsgIdGenerator.MsgId());
    	
    	mediaUserId=_mediaUserId;
    	packageNumber=_packageNumber;
    	packageId=_packageId;
    }
    
    
    /**
     * 构造方法，初始化消息的所有字段。
     */
    public UAS_MU_UploadMediaDeviceMediaUserAckConfirmMsg(long _msgId,long _mediaUserId,int _packageNumber,int _packageId)
    {
    	// The message id comes first, followed by the same three values as in the other
    	// constructor, in the same order.
    	super(AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckConfirmMsg,_msgId);
    	
    	mediaUserId=_mediaUserId;
    	packageNumber=_packageNumber;
    	packageId=_packageId;
    }
    
    
    /**
     * 获取业务用户编号
     * 
     * @return 返回业务用户编号
     */
    public long GetMediaUserId()
    {
        return mediaUserId;
    }
    
    
    /**
     * 获取包总个数
     * 
     * @return 返回包总个数
     */
    public int GetPackageNumber()
    {
        return packageNumber;
    }
    
    
    /**
     * 获取包编号
     * 
     * @return 返回包编号
     */
    public int GetPackageId()
    {
        return packageId;
    }
}
