/*
 * Carries one media user id in a deregister message of type MU_UAS_MediaUserDeregisterMsg. One
 * constructor draws a new id from MsgIdGenerator; the other takes a message id from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserDeregisterMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserDeregisterMsg(long mediaUserId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserDeregisterMsg, MsgIdGenerator.MsgId());
        this.mediaUserId = mediaUserId;
    }

    public MU_UAS_MediaUserDeregisterMsg(long msgId, long mediaUserId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserDeregisterMsg, msgId);
        this.mediaUserId = mediaUserId;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    private long mediaUserId;
}
