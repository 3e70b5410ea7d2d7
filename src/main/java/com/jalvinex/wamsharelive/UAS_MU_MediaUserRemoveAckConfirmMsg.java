/*
 * Carries one media user id as a UAS_MU_MediaUserRemoveAckConfirmMsg message. One constructor
 * draws the message id from MsgIdGenerator, and the other keeps the id the caller passes.
 */
package com.jalvinex.wamsharelive;

class UAS_MU_MediaUserRemoveAckConfirmMsg extends AnyShareLiveMessage {
	  public UAS_MU_MediaUserRemoveAckConfirmMsg(long mediaUserId) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckConfirmMsg,
		        MsgIdGenerator.MsgId());
		    this.mediaUserId = mediaUserId;
		  }

		  public UAS_MU_MediaUserRemoveAckConfirmMsg(long MsgId, long mediaUserId) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaUserRemoveAckConfirmMsg, MsgId);
		    this.mediaUserId = mediaUserId;
		  }
		  public long GetMediaUserId() {
		    return this.mediaUserId;
		  }

		  private long mediaUserId;

}
