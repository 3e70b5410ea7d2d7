/*
 * Confirm message for a feedback acknowledgement that holds only the media user id. The
 * one-argument constructor asks MsgIdGenerator for a new message id, while the two-argument
 * constructor reuses the id it is given.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserFeedBackAckConfirmMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserFeedBackAckConfirmMsg(long mediaUserId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserFeedBackAckConfirmMsg,MsgIdGenerator.MsgId());
        this.mediaUserId = mediaUserId;
    }

    public MU_UAS_MediaUserFeedBackAckConfirmMsg(long msgId, long mediaUserId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserFeedBackAckConfirmMsg,msgId);
        this.mediaUserId = mediaUserId;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    private long mediaUserId;
}
