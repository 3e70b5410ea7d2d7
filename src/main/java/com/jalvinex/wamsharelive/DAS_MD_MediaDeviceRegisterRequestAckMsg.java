/*
 * Message of type DAS_MD_MediaDeviceRegisterRequestAckMsg carrying a media device id and an
 * integer result code, both fixed at construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_MediaDeviceRegisterRequestAckMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    private int resultCode;

    /**
     * Sole constructor; the caller supplies the message id, and the result code is stored
     * unchecked.
     */
    public DAS_MD_MediaDeviceRegisterRequestAckMsg(long msgId, long mediaDeviceId, int resultCode) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestAckMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;

        this.resultCode = resultCode;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }

    public int GetResultCode() {
        return resultCode;
    }
}
