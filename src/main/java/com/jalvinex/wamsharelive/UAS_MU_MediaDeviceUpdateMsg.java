/*
 * Reports updated details of one media device as a UAS_MU_MediaDeviceUpdateMsg message. It carries
 * the user and device ids, two capability longs and a list of MediaDescriptor entries. Both
 * constructors store the same fields and differ only in the source of the message id.
 */
package com.jalvinex.wamsharelive;

import java.util.ArrayList;

class UAS_MU_MediaDeviceUpdateMsg extends AnyShareLiveMessage {
	  public UAS_MU_MediaDeviceUpdateMsg(long mediaUserId, long mediaDeviceId,
		      long mediaCapability, long operateCapability,
		      ArrayList<MediaDescriptor> mediaDescriptor) {
		    // Draws the message id from MsgIdGenerator.MsgId().
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg, MsgIdGenerator.MsgId());
		    this.mediaUserId = mediaUserId;
		    this.mediaDeviceId = mediaDeviceId;
		    this.mediaCapability = mediaCapability;
		    this.operateCapability = operateCapability;
		    // Stores the caller's list reference, not a copy. Items the caller adds or removes
		    // afterwards are seen through this message. A null list stays null.
		    this.mediaDescriptor = mediaDescriptor;

		  }

		  public UAS_MU_MediaDeviceUpdateMsg(long MsgId, long mediaUserId,
		      long mediaDeviceId, long mediaCapability, long operateCapability,
		      ArrayList<MediaDescriptor> mediaDescriptor) {
		    // Uses the caller's MsgId as it is.
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateMsg, MsgId);
		    this.mediaUserId = mediaUserId;
		    this.mediaDeviceId = mediaDeviceId;
		    this.mediaCapability = mediaCapability;
		    this.operateCapability = operateCapability;
		    this.mediaDescriptor = mediaDescriptor;

		  }
		  public long GetMediaUserId() {
		    return this.mediaUserId;
		  }
		  public long GetMediaDeviceId() {
		    return this.mediaDeviceId;
		  }
		  public long GetMediaCapability() {
		    return this.mediaCapability;
		  }
		  public long GetOperateCapability() {
		    return this.operateCapability;
		  }
		  /**
		   * Returns the stored list itself, so editing the result also changes the message's
		   * contents.
		   */
		  public ArrayList<MediaDescriptor> GetMediaDescriptor() {
		    return this.mediaDescriptor;
		  }

		  private long mediaUserId;
		  private long mediaDeviceId;
		  private long mediaCapability;
		  private long operateCapability;
		  private ArrayList<MediaDescriptor>  mediaDescriptor;
}
