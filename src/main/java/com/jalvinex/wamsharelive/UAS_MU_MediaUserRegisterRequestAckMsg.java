/*
 * Carries a media user id and an int result code as a UAS_MU_MediaUserRegisterRequestAckMsg
 * message.
 */
package com.jalvinex.wamsharelive;

class UAS_MU_MediaUserRegisterRequestAckMsg extends AnyShareLiveMessage {
	/**
	 * The only constructor takes the message id from the caller and never calls MsgIdGenerator.
	 */
	public UAS_MU_MediaUserRegisterRequestAckMsg(long MsgId, long mediaUserId, int resultCode) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaUserRegisterRequestAckMsg, MsgId);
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
