/*
 * Message of type DAS_MD_MediaUserDisconnectedAckConfirmMsg carrying one media device id that
 * cannot change after construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_MediaUserDisconnectedAckConfirmMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    /**
     * Obtains a fresh message id from MsgIdGenerator; use the two-argument form to reuse an
     * existing id.
     */
    public DAS_MD_MediaUserDisconnectedAckConfirmMsg(long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckConfirmMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
    }

    public DAS_MD_MediaUserDisconnectedAckConfirmMsg(long msgId, long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaUserDisconnectedAckConfirmMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }
}
