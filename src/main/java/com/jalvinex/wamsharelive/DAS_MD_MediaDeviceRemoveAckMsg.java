/*
 * Message of type DAS_MD_MediaDeviceRemoveAckMsg carrying a media device id and an integer result
 * code, both fixed at construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_MediaDeviceRemoveAckMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    private int resultCode;

    /**
     * Only constructor, so the message id always comes from the caller.
     */
    public DAS_MD_MediaDeviceRemoveAckMsg(long msgId, long mediaDeviceId, int resultCode) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveAckMsg, msgId);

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
