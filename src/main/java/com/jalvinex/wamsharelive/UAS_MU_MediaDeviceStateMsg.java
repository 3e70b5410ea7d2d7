/*
 * Describes the state of one media device as a UAS_MU_MediaDeviceStateMsg message. It carries the
 * user and device ids, a register state, an enable state, two capability values and a location.
 * Both constructors assign the same seven fields and differ only in where the message id comes
 * from. The getters hand back exactly what was stored.
 */
package com.jalvinex.wamsharelive;

class UAS_MU_MediaDeviceStateMsg extends AnyShareLiveMessage {
	  public UAS_MU_MediaDeviceStateMsg(long mediaUserId, long mediaDeviceId,
		      MediaDeviceRegisterState mediaDeviceRegisterState,
		      long mediaCapability, long operateCapability,
		      MediaDeviceEnableState mediaDeviceEnableState,
		      LocationContext mediaDeviceLocation) {
		    // Draws the message id from MsgIdGenerator.MsgId().
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg, MsgIdGenerator.MsgId());
		    this.mediaUserId = mediaUserId;
		    this.mediaDeviceId = mediaDeviceId;
		    this.mediaDeviceRegisterState = mediaDeviceRegisterState;
		    this.mediaCapability = mediaCapability;
		    this.operateCapability = operateCapability;
		    this.mediaDeviceEnableState = mediaDeviceEnableState;
		    this.mediaDeviceLocation = mediaDeviceLocation;

		  }

		  public UAS_MU_MediaDeviceStateMsg(long MsgId, long mediaUserId,
		      long mediaDeviceId,
		      MediaDeviceRegisterState mediaDeviceRegisterState,
		      long mediaCapability, long operateCapability,
		      MediaDeviceEnableState mediaDeviceEnableState,
		      LocationContext mediaDeviceLocation) {
		    // Keeps the caller's MsgId unchanged. No argument is checked, so a null state or
		    // location is stored as null.
		    super(AnyShareLiveMessageType.UAS_MU_MediaDeviceStateMsg, MsgId);
		    this.mediaUserId = mediaUserId;
		    this.mediaDeviceId = mediaDeviceId;
		    this.mediaDeviceRegisterState = mediaDeviceRegisterState;
		    this.mediaCapability = mediaCapability;
		    this.operateCapability = operateCapability;
		    this.mediaDeviceEnableState = mediaDeviceEnableState;
		    this.mediaDeviceLocation = mediaDeviceLocation;

		  }
		  public long GetMediaUserId() {
		    return this.mediaUserId;
		  }
		  public long GetMediaDeviceId() {
		    return this.mediaDeviceId;
		  }
		  public MediaDeviceRegisterState GetMediaDeviceRegisterState() {
		    return this.mediaDeviceRegisterState;
		  }
		  public long GetMediaCapability() {
		    return this.mediaCapability;
		  }
		  public long GetOperateCapability() {
		    return this.operateCapability;
		  }
		  public MediaDeviceEnableState GetMediaDeviceEnableState() {
		    return this.mediaDeviceEnableState;
		  }
		  public LocationContext GetMediaDeviceLocation() {
		    return this.mediaDeviceLocation;
		  }

		  private long mediaUserId;
		  private long mediaDeviceId;
		  /**
		   * The two state fields hold enum references as passed.
		   */
		  private MediaDeviceRegisterState mediaDeviceRegisterState;
		  /**
		   * The capability fields are plain longs stored without any change, so their bits reach
		   * the getters exactly as given.
		   */
		  private long mediaCapability;
		  private long operateCapability;
		  private MediaDeviceEnableState mediaDeviceEnableState;
		  /**
		   * Holds the caller's LocationContext reference itself, not a copy.
		   * GetMediaDeviceLocation returns that same object.
		   */
		  private LocationContext mediaDeviceLocation;

}
