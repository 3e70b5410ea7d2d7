/*
 * Message of type DAS_MD_MediaUserConnectedAckConfirmMsg carrying a single media device id, fixed
 * at construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_MediaUserConnectedAckConfirmMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    /**
     * Generates the message id through MsgIdGenerator.MsgId(); the second constructor accepts an
     * existing id.
     */
    public DAS_MD_MediaUserConnectedAckConfirmMsg(long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckConfirmMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
    }

    public DAS_MD_MediaUserConnectedAckConfirmMsg(long msgId, long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaUserConnectedAckConfirmMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }
}
