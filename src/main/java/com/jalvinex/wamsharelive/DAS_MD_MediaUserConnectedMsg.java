/*
 * Message of type DAS_MD_MediaUserConnectedMsg carrying three ids, for the media device, the media
 * user and the media, all fixed at construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_MediaUserConnectedMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;
    private long mediaUserId;

    private long mediaId;

    /**
     * Parameter order is device id, user id, media id; all three are long, so the compiler cannot
     * catch swapped arguments. A new message id comes from MsgIdGenerator.
     */
    public DAS_MD_MediaUserConnectedMsg(long mediaDeviceId, long mediaUserId, long mediaId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;
        this.mediaUserId = mediaUserId;

        this.mediaId = mediaId;
    }

    /**
     * Takes the message id first, then the same three ids in the same order.
     */
    public DAS_MD_MediaUserConnectedMsg(long msgId, long mediaDeviceId, long mediaUserId, long mediaId) {
        super(AnyShareLiveMessageType.DAS_MD_MediaUserConnectedMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;
        this.mediaUserId = mediaUserId;

        this.mediaId = mediaId;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }

    public long GetMediaUserId() {
        return mediaUserId;
    }

    public long GetMediaId() {
        return mediaId;
    }
}
