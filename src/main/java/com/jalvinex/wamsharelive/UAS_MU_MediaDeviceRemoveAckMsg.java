/*
 * Carries a media user id and an int result code as a UAS_MU_MediaDeviceRemoveAckMsg message.
 */
package com.jalvinex.wamsharelive;

class UAS_MU_MediaDeviceRemoveAckMsg extends AnyShareLiveMessage {
	 /**
	  * This is the only constructor, and it needs the message id from the caller, so this type
	  * never draws one from MsgIdGenerator.
	  */
	 public UAS_MU_MediaDeviceRemoveAckMsg(long MsgId, long mediaUserId, int resultCode) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveAckMsg, MsgId);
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
