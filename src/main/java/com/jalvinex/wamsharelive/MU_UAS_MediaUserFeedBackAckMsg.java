/*
 * Feedback acknowledgement holding the media user id and an int result code. Its only constructor
 * needs the message id from the caller, so no id is drawn from MsgIdGenerator.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserFeedBackAckMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserFeedBackAckMsg(long msgId,long mediaUserId,int resultCode){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserFeedBackAckMsg,msgId);
        this.mediaUserId = mediaUserId;
        this.resultCode = resultCode;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    public int GetResultCode(){
        return this.resultCode;
    }

    private long mediaUserId;
    private int resultCode;
}
