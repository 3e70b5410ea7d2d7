/*
 * Carries the platform's reply to one package of a storage event report, holding the user id, a
 * result code, the package total and the package number. It has only the constructor that takes a
 * message id, and every value is stored unchanged for the getters.
 */
package com.jalvinex.wamsharelive;

/**
 *用户授权平台发送给媒体用户的上报存储事件应答的类。
 */
class UAS_MU_StorageEventReportAckMsg
    extends AnyShareLiveMessage
{
    //定义媒体用户编号
	private long            userId;
	//定义响应码
	private int             resultCode;
    //定义包总数
    private int             packageNumber;
    //定义包编号
    private int             packageId;
    
    
    /**
     * 构造方法，初始化消息的所有字段。
     */
    public UAS_MU_StorageEventReportAckMsg(long _msgId,long _userId,int _resultCode,int _packageNumber,int _packageId)
    {
    	// The argument order is msgId, userId, resultCode, packageNumber, packageId; nothing
    	// validates the three ints, so passing them in the wrong order goes unnoticed.
    	super(AnyShareLiveMessageType.UAS_MU_StorageEventReportAckMsg,_msgId);
    	
    	userId=_userId;
    	resultCode=_resultCode;
    	packageNumber=_packageNumber;
    	packageId=_packageId;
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
