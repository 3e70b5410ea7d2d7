/*
 * Carries an MU_UAS_MediaFileListAckConfirmMsg naming a userId together with a package count and a
 * package id. These mirror the packageNumber and packageId fields of MU_UAS_MediaFileListAckMsg.
 * No relation between the two ints is enforced here.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaFileListAckConfirmMsg extends AnyShareLiveMessage 
{
	//媒体用户ID
	private long userId;
	//媒体文件列表应答总报数
	private int packageNumber;
	//媒体文件列表应答报ID
	private int packageId; 
	
	/**
	 * Draws the message id from MsgIdGenerator.MsgId().
	 */
	public MU_UAS_MediaFileListAckConfirmMsg(long userId, int packageNumber,
			int packageId) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFileListAckConfirmMsg, MsgIdGenerator.MsgId());
		this.userId = userId;
		this.packageNumber = packageNumber;
		this.packageId = packageId;
	}

	public MU_UAS_MediaFileListAckConfirmMsg(long msgId, long userId, int packageNumber,
			int packageId) {
		super(AnyShareLiveMessageType.MU_UAS_MediaFileListAckConfirmMsg, msgId);
		this.userId = userId;
		this.packageNumber = packageNumber;
		this.packageId = packageId;
	}
	
	public long GetUserId()
	{
		return userId;
	}
	
	public int GetPackageNumber()
	{
		return packageNumber;
	}
	
	public int GetPackageId()
	{
		return packageId;
	}
}
