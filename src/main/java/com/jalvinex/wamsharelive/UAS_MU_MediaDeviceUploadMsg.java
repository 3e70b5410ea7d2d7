/*
 * Carries a media user id, two package ints and a list of SchMediaDeviceContext entries as a
 * UAS_MU_MediaDeviceUploadMsg message. Both constructors store the same four values and differ
 * only in where the message id comes from.
 */
package com.jalvinex.wamsharelive;

import java.util.ArrayList;

class UAS_MU_MediaDeviceUploadMsg extends AnyShareLiveMessage {
	public UAS_MU_MediaDeviceUploadMsg(long mediaUserId, int packageNumber, int packageId, 
			ArrayList<SchMediaDeviceContext> mediaDeviceContext) {
		    // Draws the message id from MsgIdGenerator.MsgId().
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg, MsgIdGenerator.MsgId());
		    this.mediaUserId = mediaUserId;
		    this.packageNumber = packageNumber;
		    this.packageId = packageId;
		    this.mediaDeviceContext = mediaDeviceContext;

	}

	public UAS_MU_MediaDeviceUploadMsg(long MsgId, long mediaUserId, int packageNumber, int packageId
			, ArrayList<SchMediaDeviceContext> mediaDeviceContext) {
	    // Uses the caller's MsgId unchanged.
	    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceUploadMsg, MsgId);
	    this.mediaUserId = mediaUserId;
	    this.packageNumber = packageNumber;
	    this.packageId = packageId;
	    // Stores the caller's list reference, not a copy, so later changes to that list show
	    // through GetMediaDeviceContext.
	    this.mediaDeviceContext = mediaDeviceContext;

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
	  /**
	   * Returns the stored list itself, and editing it changes this message.
	   */
	  public ArrayList<SchMediaDeviceContext> GetMediaDeviceContext() {
	    return this.mediaDeviceContext;
	  }

	  private long mediaUserId;
	  private int packageNumber;
	  private int packageId;
	  private ArrayList<SchMediaDeviceContext> mediaDeviceContext;
}
