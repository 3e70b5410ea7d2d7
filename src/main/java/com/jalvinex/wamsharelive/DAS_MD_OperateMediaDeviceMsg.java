/*
 * Message of type DAS_MD_OperateMediaDeviceMsg carrying a media device id and two long values,
 * operateT and operateP, all fixed at construction.
 */
package com.jalvinex.wamsharelive;

class DAS_MD_OperateMediaDeviceMsg extends AnyShareLiveMessage {
    private long mediaDeviceId;

    private long operateT;
    private long operateP;

    /**
     * operateT and operateP are stored as given, with no range check; a new message id comes from
     * MsgIdGenerator.
     */
    public DAS_MD_OperateMediaDeviceMsg(long mediaDeviceId, long operateT, long operateP) {
        super(AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg, MsgIdGenerator.MsgId());

        this.mediaDeviceId = mediaDeviceId;

        this.operateT = operateT;
        this.operateP = operateP;
    }

    /**
     * Variant for a caller-supplied message id; the other arguments follow it in the same order.
     */
    public DAS_MD_OperateMediaDeviceMsg(long msgId, long mediaDeviceId, long operateT, long operateP) {
        super(AnyShareLiveMessageType.DAS_MD_OperateMediaDeviceMsg, msgId);

        this.mediaDeviceId = mediaDeviceId;

        this.operateT = operateT;
        this.operateP = operateP;
    }

    public long GetMediaDeviceId() {
        return mediaDeviceId;
    }

    public long GetOperateT() {
        return operateT;
    }

    public long GetOperateP() {
        return operateP;
    }
}
