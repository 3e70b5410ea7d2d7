/*
 * Confirm message for a message-box acknowledgement that holds only the media user id. The
 * one-argument constructor draws a new message id from MsgIdGenerator; the two-argument
 * constructor keeps the id it is given.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MessageBoxMessageAckConfirmMsg extends AnyShareLiveMessage {
    public MU_UAS_MessageBoxMessageAckConfirmMsg(long mediaUserId){
        super(AnyShareLiveMessageType.MU_UAS_MessageBoxMessageAckConfirmMsg, MsgIdGenerator.MsgId());
        this.mediaUserId = mediaUserId;
    }

    public MU_UAS_MessageBoxMessageAckConfirmMsg(long msgId, long mediaUserId){
        super(AnyShareLiveMessageType.MU_UAS_MessageBoxMessageAckConfirmMsg, msgId);
        this.mediaUserId = mediaUserId;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    private long mediaUserId;
}
