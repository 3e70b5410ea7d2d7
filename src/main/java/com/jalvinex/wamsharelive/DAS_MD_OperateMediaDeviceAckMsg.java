/*
 * Message of type DAS_MD_OperateMediaDeviceAckMsg carrying a media device id and an integer result
 * code, both fixed at construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_OperateMediaDeviceAckMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    private int resultCode;

    /**
     * No generating constructor exists; the message id must be passed in.
     */
    public DAS_MD_OperateMediaDeviceAckMsg(long msgId, long mediaDeviceId, int resultCode) {
        super(AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceAckMsg, msgId);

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
