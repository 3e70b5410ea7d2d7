package com.jalvinex.wamsharelive;

/**
 * Type 18024, following the ack type 18023. The one-argument constructor draws a fresh id from
 * MsgIdGenerator.
 */
class DAS_MD_MediaUserDisconnectedAckConfirmMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    public DAS_MD_MediaUserDisconnectedAckConfirmMsg(long mediaDeviceId) {
        super(18024, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
    }

    public DAS_MD_MediaUserDisconnectedAckConfirmMsg(long msgId, long mediaDeviceId) {
        super(18024, msgId);

        this.mediaDeviceId = mediaDeviceId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }
}
