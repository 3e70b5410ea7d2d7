/*
 * Carries one media user id as a UAS_MU_MediaUserRegisterRequestAckConfirmMsg message. One
 * constructor draws the message id from MsgIdGenerator, and the other keeps the id the caller
 * passes.
 */
package com.jalvinex.wamsharelive;

class UAS_MU_MediaUserRegisterRequestAckConfirmMsg extends AnyShareLiveMessage {
	public UAS_MU_MediaUserRegisterRequestAckConfirmMsg(long mediaUserId) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckConfirmMsg,
		        MsgIdGenerator.MsgId());
		    this.mediaUserId = mediaUserId;

		  }
		  public UAS_MU_MediaUserRegisterRequestAckConfirmMsg(long MsgId, long mediaUserId) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckConfirmMsg,
		        MsgId);
		    this.mediaUserId = mediaUserId;
		  }
		  public long GetMediaUserId() {
		    return this.mediaUserId;
		  }

		  private long mediaUserId;

}
