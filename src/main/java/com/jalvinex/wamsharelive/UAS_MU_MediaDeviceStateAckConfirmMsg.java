/*
 * Carries one media user id as a UAS_MU_MediaDeviceStateAckConfirmMsg message. One constructor
 * draws the message id from MsgIdGenerator, and the other keeps the id the caller passes.
 */
package com.jalvinex.wamsharelive;

class UAS_MU_MediaDeviceStateAckConfirmMsg extends AnyShareLiveMessage {
	 public UAS_MU_MediaDeviceStateAckConfirmMsg(long mediaUserId) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckConfirmMsg,
		        MsgIdGenerator.MsgId());
		    this.mediaUserId = mediaUserId;

		  }

		  public UAS_MU_MediaDeviceStateAckConfirmMsg(long MsgId, long mediaUserId) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceStateAckConfirmMsg, MsgId);
		    this.mediaUserId = mediaUserId;

		  }
		  public long GetMediaUserId() {
		    return this.mediaUserId;
		  }
		  private long mediaUserId;

}
