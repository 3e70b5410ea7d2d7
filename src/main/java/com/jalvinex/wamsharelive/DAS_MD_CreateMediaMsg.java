/*
 * Message of type DAS_MD_CreateMediaMsg carrying a media device id, a media id and an
 * InetSocketAddress for the MPS server, all fixed at construction.
 */
package com.jalvinex.wamsharelive;

import java.net.InetSocketAddress;

class DAS_MD_CreateMediaMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    private long mediaId;

    private InetSocketAddress mPSServerAddress;

    /**
     * Assigns a fresh id from MsgIdGenerator.MsgId(); the address is stored as given, with no null
     * check.
     */
    public DAS_MD_CreateMediaMsg(long mediaDeviceId, long mediaId, InetSocketAddress mPSServerAddress) {
        super(AnyShareLiveMessageType.DAS_MD_CreateMediaMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;

        this.mediaId = mediaId;

        this.mPSServerAddress = mPSServerAddress;
    }

    /**
     * Same fields with a caller-supplied message id, for a message whose id is already known.
     */
    public DAS_MD_CreateMediaMsg(long msgId, long mediaDeviceId, long mediaId, InetSocketAddress mPSServerAddress) {
        super(AnyShareLiveMessageType.DAS_MD_CreateMediaMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;

        this.mediaId = mediaId;

        this.mPSServerAddress = mPSServerAddress;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }

    public long GetMediaId() {
        return mediaId;
    }

    public InetSocketAddress GetMPSServerAddress() {
        return mPSServerAddress;
    }
}
