/*
 * Carries the platform's reply to one package of an upload of device-to-user associations, holding
 * the user id, a result code, the package total and this package's number, all stored unchanged.
 */
package com.jalvinex.wamsharelive;

/**
 *用户授权平台发送给媒体用户的上传设备也业务用户关联应答信息的类。
 */
class UAS_MU_UploadMediaDeviceMediaUserAckMsg
    extends AnyShareLiveMessage
{
    //定义业务用户编号
    private long             mediaUserId;
    //定义响应码
    private int              resultCode;
    //定义包总个数
    private int              packageNumber;
    //定义包编号
    private int              packageId;

    
    /**
     * 构造方法，初始化消息的所有字段。
     */
    public UAS_MU_UploadMediaDeviceMediaUserAckMsg(long _msgId,long _mediaUserId,int _resultCode,int _packageNumber,int _packageId)
    {
    	// Only an explicit message id is accepted; the three int arguments follow in the order
    	// resultCode, packageNumber, packageId, and none of them is validated.
    	super(AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserAckMsg,_msgId);
    	
    	mediaUserId=_mediaUserId;
    	resultCode=_resultCode;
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
     * 获取响应码
     * 
     * @return 返回响应码
     */
    public int GetResultCode()
    {
        return resultCode;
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
