package com.jalvinex.wamsharelive;

class UAS_MU_MediaUserRemoveMsg extends AnyShareLiveMessage {
	  public UAS_MU_MediaUserRemoveMsg(long mediaUserId) {
		    super(21513, MsgIdGenerator.MsgId());
		    this.mediaUserId = mediaUserId;
		  }

		  /**
		   * Both arguments are long, so passing them in swapped order still compiles.
		   */
		  public UAS_MU_MediaUserRemoveMsg(long MsgId, long mediaUserId) {
		    super(21513, MsgId);
		    this.mediaUserId = mediaUserId;
		  }
		  public long GetMediaUserId() {
		    return this.mediaUserId;
		  }

		  private long mediaUserId;

}
