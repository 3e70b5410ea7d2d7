/*
 * Carries a media user id plus two package values under the MU_UAS_SearchMediaDeviceAckConfirmMsg
 * type. Both constructors set the same three fields and differ only in where the message id comes
 * from.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_SearchMediaDeviceAckConfirmMsg extends AnyShareLiveMessage
{
	/**
	 * packageNumber and packageId are ints stored as given. No check ties one to the other, so any
	 * pair is kept, including zero or negative values.
	 */
	public MU_UAS_SearchMediaDeviceAckConfirmMsg(long mediaUserId, int packageNumber, int packageId)
	{
		super(AnyShareLiveMessageType.MU_UAS_SearchMediaDeviceAckConfirmMsg, MsgIdGenerator.MsgId());
		this.mediaUserId = mediaUserId;
		this.packageNumber = packageNumber;
		this.packageId = packageId;
	}
	
	//When the caller needs to specify the msg id
	public MU_UAS_SearchMediaDeviceAckConfirmMsg(long msgId, long mediaUserId, int packageNumber, int packageId)
	{
		super(AnyShareLiveMessageType.MU_UAS_SearchMediaDeviceAckConfirmMsg, msgId);
		this.mediaUserId = mediaUserId;
		this.packageNumber = packageNumber;
		this.packageId = packageId;
	}
	
	
	public long GetMediaUserId() { return this.mediaUserId; }
	
	public int  GetPackageNumber() { return this.packageNumber; }
	public int  GetPackageId()	{ return this.packageId;	}
	
	private long mediaUserId;
	private int packageNumber;
	private int packageId;	
}
