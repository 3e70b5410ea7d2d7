/*
 * Carries one package of a cloud storage service report from the user authorization platform to a
 * media user. It holds the user id, the package total, this package's number and a map from Long
 * keys to CloudStorageServiceDescriptor values. Both constructors pass the fixed type and a
 * message id to AnyShareLiveMessage, then store the payload for the four getters.
 */
package com.jalvinex.wamsharelive;

import java.util.HashMap;

/**
 *用户授权平台发送给媒体用户的上报云存储服务信息的类。
 */
class UAS_MU_StorageServiceReportMsg
    extends AnyShareLiveMessage
{
    //定义媒体用户编号
	private long                                             userId;
    //定义包总个数
    private int                                              packageNumber;
    //定义包编号
    private int                                              packageId;
    //定义存储节点的<DeviceId,CloudStorageServiceDescriptor>对象
    private HashMap<Long,CloudStorageServiceDescriptor>     deviceServices;
    
    
    /**
     * 构造方法，消息编号自动生成。
     */
    public UAS_MU_StorageServiceReportMsg(long _userId,int _packageNumber,int _packageId,HashMap<Long,CloudStorageServiceDescriptor> _deviceServices)
    {
    	super(AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg,MsgIdGenerator.MsgId());
    	
    	userId=_userId;
    	packageNumber=_packageNumber;
    	packageId=_packageId;
    	// The HashMap is kept by reference, so entries later added or removed through the caller's
    	// reference or through GetDeviceServices appear in this message. A null map is stored and
    	// returned as null.
    	deviceServices=_deviceServices;
    }
    
    
    /**
     * 构造方法，初始化消息的所有字段。
     */
    public UAS_MU_StorageServiceReportMsg(long _msgId,long _userId,int _packageNumber,int _packageId,
    		HashMap<Long,CloudStorageServiceDescriptor> _deviceServices)
    {
    	super(AnyShareLiveMessageType.UAS_MU_StorageServiceReportMsg,_msgId);
    	
    	userId=_userId;
    	packageNumber=_packageNumber;
    	packageId=_packageId;
    	deviceServices=_deviceServices;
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
    
    
    /**
     * 多个媒体设备的云存储服务
     * 
     * @return 返回多个媒体设备的云存储服务
     */
    public HashMap<Long,CloudStorageServiceDescriptor> GetDeviceServices()
    {
        return deviceServices;
    }
}
