/*
 * Message of type DAS_MD_MediaDeviceRegisterRequestMsg carrying one media device id, fixed at
 * construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_MediaDeviceRegisterRequestMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    /**
     * Takes a fresh message id from MsgIdGenerator.MsgId(); the two-argument overload accepts an
     * existing one.
     */
    public DAS_MD_MediaDeviceRegisterRequestMsg(long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
    }

    public DAS_MD_MediaDeviceRegisterRequestMsg(long msgId, long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceRegisterRequestMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }
}
