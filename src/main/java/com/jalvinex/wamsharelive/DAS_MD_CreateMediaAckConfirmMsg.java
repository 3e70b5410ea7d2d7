/*
 * Message of type DAS_MD_CreateMediaAckConfirmMsg carrying one media device id, fixed at
 * construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_CreateMediaAckConfirmMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    /**
     * Draws a new message id from MsgIdGenerator; the second constructor takes a caller-supplied
     * id instead.
     */
    public DAS_MD_CreateMediaAckConfirmMsg(long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_CreateMediaAckConfirmMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
    }

    public DAS_MD_CreateMediaAckConfirmMsg(long msgId, long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_CreateMediaAckConfirmMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }
}
