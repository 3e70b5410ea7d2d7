/*
 * Message of type DAS_MD_MediaDeviceRemoveMsg carrying one media device id, fixed at construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_MediaDeviceRemoveMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    /**
     * Assigns a new id from MsgIdGenerator; the overload below keeps a given id.
     */
    public DAS_MD_MediaDeviceRemoveMsg(long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
    }

    public DAS_MD_MediaDeviceRemoveMsg(long msgId, long mediaDeviceId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaDeviceRemoveMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }
}
