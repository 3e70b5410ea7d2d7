/*
 * Device-operation acknowledgement holding the media user id and an int result code. Its single
 * constructor needs the message id from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_OperateMediaDeviceAckMsg extends AnyShareLiveMessage {
    public MU_UAS_OperateMediaDeviceAckMsg(long msgId, long mediaUserId, int resultCode){
        super(AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceAckMsg, msgId);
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
