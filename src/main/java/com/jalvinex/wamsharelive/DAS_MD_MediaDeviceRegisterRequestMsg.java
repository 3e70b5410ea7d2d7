package com.jalvinex.wamsharelive;

/**
 * Type 18013. Without msgId, a new one comes from MsgIdGenerator, and otherwise the given id is
 * kept.
 */
class DAS_MD_MediaDeviceRegisterRequestMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    public DAS_MD_MediaDeviceRegisterRequestMsg(long mediaDeviceId) {
        super(18013, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
    }

    public DAS_MD_MediaDeviceRegisterRequestMsg(long msgId, long mediaDeviceId) {
        super(18013, msgId);

        this.mediaDeviceId = mediaDeviceId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }
}
