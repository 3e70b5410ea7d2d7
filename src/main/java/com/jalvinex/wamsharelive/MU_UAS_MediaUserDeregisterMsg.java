package com.jalvinex.wamsharelive;

/**
 * Type 21004. The one-argument form draws a fresh id from MsgIdGenerator.
 */
class MU_UAS_MediaUserDeregisterMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserDeregisterMsg(long mediaUserId){
        super(21004, MsgIdGenerator.MsgId());
        this.mediaUserId = mediaUserId;
    }

    public MU_UAS_MediaUserDeregisterMsg(long msgId, long mediaUserId){
        super(21004, msgId);
        this.mediaUserId = mediaUserId;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    private long mediaUserId;
}
