/*
 * Message of type DAS_MD_MediaDeviceDeregisterMsg carrying one media device id, fixed at
 * construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_MediaDeviceDeregisterMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    /**
     * Each call takes a new id from MsgIdGenerator.MsgId(); the overload below reuses a given id.
     */
    public DAS_MD_MediaDeviceDeregisterMsg(long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
    }

    public DAS_MD_MediaDeviceDeregisterMsg(long msgId, long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceDeregisterMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }
}
