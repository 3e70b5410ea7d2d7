/*
 * Carries the platform's confirmation for one package of a cloud storage service report to a media
 * user, holding the user id, the package total and this package's number. All three are stored as
 * given, with no check that packageId falls within packageNumber.
 */
package com.jalvinex.wamsharelive;

/**
 *用户授权平台发送给媒体用户的上报云存储服务确认的类。
 */
class UAS_MU_StorageServiceReportAckConfirmMsg
    extends AnyShareLiveMessage
{
    //定义媒体用户编号
	private long           userId;
    //定义包总数
    private int            packageNumber;
    //定义包编号
    private int            packageId;
    
    
    /**
     * 构造方法，消息编号自动生成。
     */
    public UAS_MU_StorageServiceReportAckConfirmMsg(long _userId,int _packageNumber,int _packageId)
    {
    	// New instances get their message id from MsgIdGenerator.MsgId(); the overload below lets
    	// the caller pass an id instead.
    	super(AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckConfirmMsg,MsgIdGenerator.MsgId());
    	
    	userId=_userId;
    	packageNumber=_packageNumber;
    	packageId=_packageId;
    }
    
    
    /**
     * 构造方法，初始化消息的所有字段。
     */
    public UAS_MU_StorageServiceReportAckConfirmMsg(long _msgId,long _userId,int _packageNumber,int _packageId)
    {
    	super(AnyShareLiveMessageType.UAS_MU_StorageServiceReportAckConfirmMsg,_msgId);
    	
    	userId=_userId;
    	packageNumber=_packageNumber;
    	packageId=_packageId;
    }
    
    
    /**
     * 获取媒体用户编号。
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
}
