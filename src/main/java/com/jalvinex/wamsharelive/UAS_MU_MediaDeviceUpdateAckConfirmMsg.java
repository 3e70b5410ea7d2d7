/*
 * Carries one media user id as a UAS_MU_MediaDeviceUpdateAckConfirmMsg message. One constructor
 * draws the message id from MsgIdGenerator, and the other keeps the id the caller passes.
 */
package com.jalvinex.wamsharelive;

class UAS_MU_MediaDeviceUpdateAckConfirmMsg extends AnyShareLiveMessage {
	 public UAS_MU_MediaDeviceUpdateAckConfirmMsg(long mediaUserId) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckConfirmMsg,
		        MsgIdGenerator.MsgId());
		    this.mediaUserId = mediaUserId;

		  }

		  public UAS_MU_MediaDeviceUpdateAckConfirmMsg(long MsgId, long mediaUserId) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceUpdateAckConfirmMsg, MsgId);
		    this.mediaUserId = mediaUserId;

		  }
		  public long GetMediaUserId() {
		    return this.mediaUserId;
		  }
		  private long mediaUserId;
}
