/*
 * Resume acknowledgement with a user id and the int passed as result, which GetResultCode returns.
 * The caller always supplies the message id.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserResumeAckMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserResumeAckMsg(long msgId, long userId, int result){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserResumeAckMsg, msgId);
        this.userId = userId;
        this.resultCode = result;
    }

    public long GetUserId(){
        return this.userId;
    }

    public int GetResultCode(){
        return this.resultCode;
    }

    private long userId;
    private int resultCode;
}
