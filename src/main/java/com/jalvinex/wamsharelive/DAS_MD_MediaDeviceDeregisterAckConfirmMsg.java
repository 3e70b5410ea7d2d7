/*
 * Message of type DAS_MD_MediaDeviceDeregisterAckConfirmMsg holding a single media device id that
 * cannot change after construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_MediaDeviceDeregisterAckConfirmMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    /**
     * Generates the message id through MsgIdGenerator; use the two-argument form to supply an
     * existing id.
     */
    public DAS_MD_MediaDeviceDeregisterAckConfirmMsg(long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckConfirmMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
    }

    public DAS_MD_MediaDeviceDeregisterAckConfirmMsg(long msgId, long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterAckConfirmMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }
}
