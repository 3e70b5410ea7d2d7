/*
 * Carries a media user id, an int result code and two package ints as a
 * UAS_MU_MediaDeviceUploadAckMsg message.
 */
package com.jalvinex.wamsharelive;

class UAS_MU_MediaDeviceUploadAckMsg extends AnyShareLiveMessage {
	/**
	 * The only constructor takes the message id from the caller and never calls MsgIdGenerator.
	 * Its values are stored without any check.
	 */
	public UAS_MU_MediaDeviceUploadAckMsg(long MsgId, long mediaUserId, int resultCode, int packageNumber, int packageId) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckMsg, MsgId);
		    this.mediaUserId = mediaUserId;
		    this.resultCode = resultCode;
		    this.packageNumber = packageNumber;
		    this.packageId = packageId;
		  }
		  public long GetMediaUserId() {
		    return this.mediaUserId;
		  }
		  public int GetResultCode() {
		    return this.resultCode;
		  }
		  public int GetPackageNumber() {
		    return this.packageNumber;
		  }
		  public int GetPackageId() {
		    return this.packageId;
		  }

		  private long mediaUserId;
		  private int resultCode;
		  private int packageNumber;
		  private int packageId;

}
