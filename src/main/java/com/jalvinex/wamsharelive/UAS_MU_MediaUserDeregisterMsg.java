/*
 * Carries one media user id as a UAS_MU_MediaUserDeregisterMsg message. One constructor draws the
 * message id from MsgIdGenerator, and the other keeps the id the caller passes in.
 */
package com.jalvinex.wamsharelive;

class UAS_MU_MediaUserDeregisterMsg extends AnyShareLiveMessage {
	public UAS_MU_MediaUserDeregisterMsg(long mediaUserId) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg, MsgIdGenerator.MsgId());
		    this.mediaUserId = mediaUserId;

		  }

		  public UAS_MU_MediaUserDeregisterMsg(long MsgId, long mediaUserId) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterMsg, MsgId);
		    this.mediaUserId = mediaUserId;
		  }
		  public long GetMediaUserId() {
		    return this.mediaUserId;
		  }
		  private long mediaUserId;

}
