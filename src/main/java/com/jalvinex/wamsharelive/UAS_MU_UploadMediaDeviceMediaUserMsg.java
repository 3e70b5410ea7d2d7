/*
 * Carries one package of device-to-user associations from the user authorization platform. It
 * holds the user id, the package total, this package's number and a list of
 * MediaDeviceMediaUserContextE entries. Each constructor passes the fixed type
 * UAS_MU_UploadMediaDeviceMediaUserMsg and a message id to AnyShareLiveMessage, then stores the
 * payload, and GetMediaDeviceMediaUserContext reads the list back.
 */
package com.jalvinex.wamsharelive;

import java.util.ArrayList;

/**
 *用户授权平台发送给媒体用户的上传设备也业务用户关联信息的类。
 */
class UAS_MU_UploadMediaDeviceMediaUserMsg
    extends AnyShareLiveMessage
{
    //定义业务用户编号
    private long                         mediaUserId;
    //定义包总个数
    private int                          packageNumber;
    //定义包编号
    private int                          packageId;
    //定义媒体设备关联的业务用户的队列
    private ArrayList<MediaDeviceMediaUserContextE>    mediaDeviceMediaUserContext;
    
    
    /**
     * 此类的构造方法，消息编号自动生成。
     */
    public UAS_MU_UploadMediaDeviceMediaUserMsg(long _mediaUserId,int _packageNumber,int _packageId,
    	ArrayList<MediaDeviceMediaUserContextE> _mediaDeviceMediaUserContext)
    {
    	// The id comes from MsgIdGenerator.MsgId(); use the other constructor when the id must
    	// come from elsewhere.
    	super(AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg,MsgIdGenerator.MsgId());
    	
    	mediaUserId=_mediaUserId;
    	packageNumber=_packageNumber;
    	packageId=_packageId;
    	// The list is kept by reference, not copied, so later changes made to it through any
    	// holder are seen here. A null list is stored as null.
    	mediaDeviceMediaUserContext=_mediaDeviceMediaUserContext;
    }
    
    
    /**
     * 构造方法，封装消息的所有字段成员。
     */
    public UAS_MU_UploadMediaDeviceMediaUserMsg(long _msgId,long _mediaUserId,int _packageNumber,int _packageId,
            ArrayList<MediaDeviceMediaUserContextE> _mediaDeviceMediaUserContext)
    {
    	super(AnyShareLiveMessageType.UAS_MU_UploadMediaDeviceMediaUserMsg,_msgId);
    	
    	mediaUserId=_mediaUserId;
    	packageNumber=_packageNumber;
    	packageId=_packageId;
    	mediaDeviceMediaUserContext=_mediaDeviceMediaUserContext;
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
    
    
    /**
     * 获取媒体设备关联的业务用户的队列
     * 
     * @return 返回媒体设备关联的业务用户的队列
     */
    public ArrayList<MediaDeviceMediaUserContextE> GetMediaDeviceMediaUserContext()
    {
        return mediaDeviceMediaUserContext;
    }
}
