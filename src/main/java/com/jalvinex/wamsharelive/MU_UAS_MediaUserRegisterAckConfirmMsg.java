/*
 * Confirm message for a registration acknowledgement that holds only the media user id. The
 * one-argument constructor draws a new message id from MsgIdGenerator; the two-argument
 * constructor keeps the id it is given.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserRegisterAckConfirmMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserRegisterAckConfirmMsg(long mediaUserId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckConfirmMsg ,MsgIdGenerator.MsgId());
        this.mediaUserId = mediaUserId;
    }

    public MU_UAS_MediaUserRegisterAckConfirmMsg(long msgId, long mediaUserId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckConfirmMsg ,msgId);
        this.mediaUserId = mediaUserId;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    private long mediaUserId;
}
