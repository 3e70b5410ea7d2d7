package com.jalvinex.wamsharelive;

/**
 * Type 21087, the third of the feedback group after 21085 and 21086. The id is generated unless
 * one is given.
 */
class MU_UAS_MediaUserFeedBackAckConfirmMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserFeedBackAckConfirmMsg(long mediaUserId){
        super(21087,MsgIdGenerator.MsgId());
        this.mediaUserId = mediaUserId;
    }

    public MU_UAS_MediaUserFeedBackAckConfirmMsg(long msgId, long mediaUserId){
        super(21087,msgId);
        this.mediaUserId = mediaUserId;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    private long mediaUserId;
}
