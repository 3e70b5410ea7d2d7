/*
 * Confirm message for a resume acknowledgement that holds only a user id. One constructor draws a
 * new message id from MsgIdGenerator; the other keeps the id passed in by the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserResumeAckConfirmMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserResumeAckConfirmMsg(long userId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserResumeAckConfirmMsg, MsgIdGenerator.MsgId());
        this.userId = userId;
    }

    public MU_UAS_MediaUserResumeAckConfirmMsg(long msgId, long userId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserResumeAckConfirmMsg, msgId);
        this.userId = userId;
    }

    public long GetUserId(){
        return this.userId;
    }

    private long userId;
}
