/*
 * Message of type DAS_MD_MediaDeviceRegisterRequestAckConfirmMsg carrying a single media device
 * id, fixed at construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_MediaDeviceRegisterRequestAckConfirmMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    /**
     * Obtains a new message id from MsgIdGenerator; the second constructor keeps whatever id the
     * caller passes.
     */
    public DAS_MD_MediaDeviceRegisterRequestAckConfirmMsg(long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckConfirmMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
    }

    public DAS_MD_MediaDeviceRegisterRequestAckConfirmMsg(long msgId, long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckConfirmMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }
}
