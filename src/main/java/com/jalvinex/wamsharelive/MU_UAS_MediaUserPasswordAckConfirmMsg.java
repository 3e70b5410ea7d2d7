/*
 * Confirm message for a password acknowledgement that holds only the media user id. The
 * one-argument constructor draws a new message id from MsgIdGenerator, and the two-argument
 * constructor keeps the id it is given.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserPasswordAckConfirmMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserPasswordAckConfirmMsg(long mediaUserId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserPasswordAckConfirmMsg,MsgIdGenerator.MsgId());
        this.mediaUserId = mediaUserId;
    }

    public MU_UAS_MediaUserPasswordAckConfirmMsg(long msgId, long mediaUserId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserPasswordAckConfirmMsg,msgId);
        this.mediaUserId = mediaUserId;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    private long mediaUserId;
}
