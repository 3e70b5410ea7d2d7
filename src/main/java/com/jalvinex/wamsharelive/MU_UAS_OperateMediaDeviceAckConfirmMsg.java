/*
 * Confirm message for a device-operation acknowledgement that holds only the media user id. The
 * one-argument constructor draws a new message id from MsgIdGenerator, while the two-argument
 * constructor keeps the id it is given.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_OperateMediaDeviceAckConfirmMsg extends AnyShareLiveMessage {
    public MU_UAS_OperateMediaDeviceAckConfirmMsg(long mediaUserId){
        super(AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceAckConfirmMsg, MsgIdGenerator.MsgId());
        this.mediaUserId = mediaUserId;
    }

    public MU_UAS_OperateMediaDeviceAckConfirmMsg(long msgId, long mediaUserId){
        super(AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceAckConfirmMsg, msgId);
        this.mediaUserId = mediaUserId;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    private long mediaUserId;
}
