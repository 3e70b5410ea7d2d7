package com.jalvinex.wamsharelive;

/**
 * Type 18016. Without msgId, a new one comes from MsgIdGenerator, and otherwise the given id is
 * kept.
 */
class DAS_MD_MediaDeviceDeregisterMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    public DAS_MD_MediaDeviceDeregisterMsg(long mediaDeviceId) {
        super(18016, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
    }

    public DAS_MD_MediaDeviceDeregisterMsg(long msgId, long mediaDeviceId) {
        super(18016, msgId);

        this.mediaDeviceId = mediaDeviceId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }
}
