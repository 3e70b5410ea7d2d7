/*
 * Confirm message for a suspend acknowledgement that holds only a user id. One constructor draws a
 * new message id from MsgIdGenerator; the other keeps the id it is given.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserSuspendAckConfirmMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserSuspendAckConfirmMsg(long userId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserSuspendAckConfirmMsg, MsgIdGenerator.MsgId());
        this.userId = userId;
    }

    public MU_UAS_MediaUserSuspendAckConfirmMsg(long msgId, long userId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserSuspendAckConfirmMsg, msgId);
        this.userId = userId;
    }

    public long GetUserId(){
        return this.userId;
    }

    private long userId;
}
