/*
 * Confirm message for a re-registration acknowledgement. The constructor parameter userId is
 * stored as mediaUserId and read back through GetMediaUserId. The message id comes either from
 * MsgIdGenerator or from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserReregisterAckConfirmMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserReregisterAckConfirmMsg(long userId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckConfirmMsg, MsgIdGenerator.MsgId());
        this.mediaUserId = userId;
    }

    public MU_UAS_MediaUserReregisterAckConfirmMsg(long msgId, long userId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserReregisterAckConfirmMsg,msgId);
        this.mediaUserId = userId;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    private long mediaUserId;
}
