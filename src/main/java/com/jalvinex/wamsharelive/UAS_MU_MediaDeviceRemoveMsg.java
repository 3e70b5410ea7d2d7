/*
 * Carries a media user id, a media device id and a reallyRemoved flag as a
 * UAS_MU_MediaDeviceRemoveMsg message. Getters return the values unchanged.
 */
package com.jalvinex.wamsharelive;

class UAS_MU_MediaDeviceRemoveMsg extends AnyShareLiveMessage {
	/**
	 * Draws the message id from MsgIdGenerator.MsgId().
	 */
	public UAS_MU_MediaDeviceRemoveMsg(long mediaUserId, long mediaDeviceId,
		      boolean reallyRemoved) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg, MsgIdGenerator.MsgId());
		    this.mediaUserId = mediaUserId;
		    this.mediaDeviceId = mediaDeviceId;
		    this.reallyRemoved = reallyRemoved;

		  }

		  /**
		   * Uses the caller's MsgId as it is. Apart from that, it stores the same three values as
		   * the other constructor.
		   */
		  public UAS_MU_MediaDeviceRemoveMsg(long MsgId, long mediaUserId, long mediaDeviceId, boolean reallyRemoved) {
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceRemoveMsg, MsgId);
		    this.mediaUserId = mediaUserId;
		    this.mediaDeviceId = mediaDeviceId;
		    this.reallyRemoved = reallyRemoved;

		  }
		  public long GetMediaUserId() {
		    return this.mediaUserId;
		  }
		  public long GetMediaDeviceId() {
		    return this.mediaDeviceId;
		  }
		  public boolean GetReallyRemoved() {
		    return this.reallyRemoved;
		  }

		  private long mediaUserId;
		  private long mediaDeviceId;
		  /**
		   * Stored exactly as passed. This class only reads it back through GetReallyRemoved.
		   */
		  private boolean reallyRemoved;

}
