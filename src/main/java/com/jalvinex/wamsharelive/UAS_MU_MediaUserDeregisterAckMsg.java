/*
 * Carries a media user id and an int result code as a UAS_MU_MediaUserDeregisterAckMsg message.
 */
package com.jalvinex.wamsharelive;

class UAS_MU_MediaUserDeregisterAckMsg extends AnyShareLiveMessage {
	/**
	 * The only constructor needs the message id from the caller and never calls MsgIdGenerator.
	 */
	public UAS_MU_MediaUserDeregisterAckMsg(long MsgId, long mediaUserId, int resultCode) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaUserDeregisterAckMsg, MsgId);
		    this.mediaUserId = mediaUserId;
		    this.resultCode = resultCode;
		  }
		  public long GetMediaUserId() {
		    return this.mediaUserId;
		  }
		  public int GetResultCode() {
		    return this.resultCode;
		  }

		  private long mediaUserId;
		  private int resultCode;
}
