/*
 * Carries a notice that one cloud storage service has expired, sent from the user authorization
 * platform to a media user. It names the user and the device and holds that service's
 * CloudStorageServiceDescriptor. Both constructors pass the fixed type and a message id to
 * AnyShareLiveMessage before storing the three values.
 */
package com.jalvinex.wamsharelive;

/**
 *用户授权平台发送给媒体用户的上报单个云存储服务过期通知的类。
 */
class UAS_MU_StorageServiceExpireMsg
    extends AnyShareLiveMessage
{
    //定义媒体用户编号
	private long                           userId;
	//定义媒体设备编号
	private long                           deviceId;
    //定义一个云存储服务描述符对象
    private CloudStorageServiceDescriptor     serviceDescriptor;
    
    
    /**
     * 构造方法，消息编号自动生成。
     */
    public UAS_MU_StorageServiceExpireMsg(long _userId,long _deviceId,CloudStorageServiceDescriptor _serviceDescriptor)
    {
    	super(AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg,MsgIdGenerator.MsgId());
    	
    	userId=_userId;
    	deviceId=_deviceId;
    	// The descriptor is stored, not copied, so GetServiceDescriptor returns the very object
    	// that was passed in, or null if null was passed.
    	serviceDescriptor=_serviceDescriptor;
    }
    
    
    /**
     * 构造方法，初始化消息的所有字段。
     */
    public UAS_MU_StorageServiceExpireMsg(long _msgId,long _userId,long _deviceId,CloudStorageServiceDescriptor _serviceDescriptor)
    {
    	super(AnyShareLiveMessageType.UAS_MU_StorageServiceExpireMsg,_msgId);
    	
    	userId=_userId;
    	deviceId=_deviceId;
    	serviceDescriptor=_serviceDescriptor;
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
     * 获取媒体设备编号
     * 
     * @return 返回媒体设备编号
     */
    public long GetDeviceId()
    {
        return deviceId;
    }
    
    
    /**
     * 获取一个媒体设备的云存储服务
     * 
     * @return 返回一个媒体设备的云存储服务
     */
    public CloudStorageServiceDescriptor GetServiceDescriptor()
    {
        return serviceDescriptor;
    }
}
