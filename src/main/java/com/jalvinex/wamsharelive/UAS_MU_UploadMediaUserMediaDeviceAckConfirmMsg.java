/*
 * Carries the platform's confirmation to a user for one package of an upload of that user's
 * associated media devices, holding the user id, the package total and this package's number. The
 * two constructors differ only in where the message id comes from. There is no setter, so the
 * stored values never change after construction.
 */
package com.jalvinex.wamsharelive;

/**
 *用户授权平台发送给业务用户的上传业务用户与当前控制管理设备关联业务用户确认的类。
 */
class UAS_MU_UploadMediaUserMediaDeviceAckConfirmMsg
    extends AnyShareLiveMessage
{
    //定义业务用户编号
    private long                                      mediaUserId;
    //定义包总个数
    private int                                       packageNumber;
    //定义包编号
    private int                                       packageId;
    
    
    /**
     * 此类的构造方法，消息编号自动生成。
     */
    public UAS_MU_UploadMediaUserMediaDeviceAckConfirmMsg(long _mediaUserId,int _packageNumber,int _packageId)
    {
    	// MsgIdGenerator.MsgId() supplies the id, so the caller does not pass one.
    	super(AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckConfirmMsg,MsgIdGenerator.MsgId());
    	
    	mediaUserId=_mediaUserId;
    	packageNumber=_packageNumber;
    	packageId=_packageId;
    }
    
    
    /**
     * 构造方法，封装了消息的所有字段成员。
     */
    public UAS_MU_UploadMediaUserMediaDeviceAckConfirmMsg(long _msgId,long _mediaUserId,int _packageNumber,int _packageId)
    {
    	// Here the caller's id is passed straight to AnyShareLiveMessage.
    	super(AnyShareLiveMessageType.UAS_MU_UploadMediaUserMediaDeviceAckConfirmMsg,_msgId);
    	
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
