/*
 * Carries one package of a storage event report from the user authorization platform to a media
 * user. It holds the user id, the package total, this package's number and a list of
 * MediaDeviceEventContext entries. Each constructor hands the fixed type and a message id to
 * AnyShareLiveMessage before storing the payload, and GetDeviceEvents reads the list back.
 */
package com.jalvinex.wamsharelive;

import java.util.ArrayList;

/**
 *用户授权平台发送给媒体用户的上报存储事件信息的类。
 */
class UAS_MU_StorageEventReportMsg
    extends AnyShareLiveMessage
{
    //定义媒体用户编号
	private long                                    userId;
    //定义包总数
    private int                                     packageNumber;
    //定义包编号
    private int                                     packageId;
    //定义媒体设备的所有云存储事件
    private ArrayList<MediaDeviceEventContext>      deviceEvents;
    
    
    /**
     * 构造方法，消息编号自动生成。
     */
    public UAS_MU_StorageEventReportMsg(long _userId,int _packageNumber,int _packageId,
    	ArrayList<MediaDeviceEventContext> _deviceEvents)
    {
    	super(AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg,MsgIdGenerator.MsgId());
    	
    	userId=_userId;
    	packageNumber=_packageNumber;
    	packageId=_packageId;
    	// The list is not copied, so later changes made through the caller's reference or through
    	// GetDeviceEvents show up in this message. A null list stays null.
    	deviceEvents=_deviceEvents;
    }
    
    
    /**
     * 构造方法，初始化消息的所有字段。
     */
    public UAS_MU_StorageEventReportMsg(long _msgId,long _userId,int _packageNumber,int _packageId,
    		ArrayList<MediaDeviceEventContext> _deviceEvents)
    {
    	super(AnyShareLiveMessageType.UAS_MU_StorageEventReportMsg,_msgId);
    	
    	userId=_userId;
    	packageNumber=_packageNumber;
    	packageId=_packageId;
    	deviceEvents=_deviceEvents;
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
     * 获取媒体设备的所有事件
     * 
     * @return 返回媒体设备的所有事件
     */
    public ArrayList<MediaDeviceEventContext> GetDeviceEvents()
    {
        return deviceEvents;
    }
}
