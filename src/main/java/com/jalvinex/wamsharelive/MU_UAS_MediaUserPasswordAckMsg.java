/*
 * Password acknowledgement with the media user id and an int result code. Its single constructor
 * needs the message id from the caller; no id is generated here.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserPasswordAckMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserPasswordAckMsg(long msgId,long mediaUserId,int resultCode){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserPasswordAckMsg,msgId);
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
