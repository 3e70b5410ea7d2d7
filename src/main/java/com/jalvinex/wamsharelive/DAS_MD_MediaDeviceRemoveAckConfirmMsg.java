/*
 * Message of type DAS_MD_MediaDeviceRemoveAckConfirmMsg carrying a single media device id, fixed
 * at construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_MediaDeviceRemoveAckConfirmMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    /**
     * Draws a new message id from MsgIdGenerator; the following constructor takes a
     * caller-supplied id.
     */
    public DAS_MD_MediaDeviceRemoveAckConfirmMsg(long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckConfirmMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
    }

    public DAS_MD_MediaDeviceRemoveAckConfirmMsg(long msgId, long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckConfirmMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }
}
