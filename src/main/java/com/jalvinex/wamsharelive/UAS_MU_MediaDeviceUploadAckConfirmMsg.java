/*
 * Carries a media user id with two int values, packageNumber and packageId, as a
 * UAS_MU_MediaDeviceUploadAckConfirmMsg message.
 */
package com.jalvinex.wamsharelive;

class UAS_MU_MediaDeviceUploadAckConfirmMsg extends AnyShareLiveMessage {
	/**
	 * Draws the message id from MsgIdGenerator.MsgId().
	 */
	public UAS_MU_MediaDeviceUploadAckConfirmMsg(long mediaUserId, int packageNumber, int packageId) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckConfirmMsg,
		        MsgIdGenerator.MsgId());
		    this.mediaUserId = mediaUserId;
		    this.packageNumber = packageNumber;
		    this.packageId = packageId;

		  }

		  /**
		   * Keeps the caller's msgId. Both constructors store the same three values.
		   */
		  public UAS_MU_MediaDeviceUploadAckConfirmMsg(long msgId, long mediaUserId, int packageNumber,
		      int packageId) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadAckConfirmMsg, msgId);
		    this.mediaUserId = mediaUserId;
		    this.packageNumber = packageNumber;
		    this.packageId = packageId;

		  }
		  public long GetMediaUserId() {
		    return this.mediaUserId;
		  }
		  public int GetPackageNumber() {
		    return this.packageNumber;
		  }
		  public int GetPackageId() {
		    return this.packageId;
		  }

		  private long mediaUserId;
		  /**
		   * The two package ints are stored and returned without any range check, so zero or
		   * negative values pass through.
		   */
		  private int packageNumber;
		  private int packageId;

}
