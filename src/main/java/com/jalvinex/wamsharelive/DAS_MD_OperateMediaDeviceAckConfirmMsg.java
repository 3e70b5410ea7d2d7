/*
 * Message of type DAS_MD_OperateMediaDeviceAckConfirmMsg carrying a single media device id, fixed
 * at construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_OperateMediaDeviceAckConfirmMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    /**
     * Draws a new message id from MsgIdGenerator; the second constructor takes a caller-supplied
     * id instead.
     */
    public DAS_MD_OperateMediaDeviceAckConfirmMsg(long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckConfirmMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
    }

    public DAS_MD_OperateMediaDeviceAckConfirmMsg(long msgId, long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckConfirmMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }
}
