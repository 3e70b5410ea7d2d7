/*
 * Device-operation request from a media user, holding the user id, the target device id and two
 * long operation values. All four are set once in a constructor and then only read. The message id
 * comes either from MsgIdGenerator or from the caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_OperateMediaDeviceMsg extends AnyShareLiveMessage {
    public MU_UAS_OperateMediaDeviceMsg(long mediaUserId,long mediaDeviceId,long operateT,long operateP){
        super(AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceMsg, MsgIdGenerator.MsgId());
        this.mediaUserId = mediaUserId;
        this.mediaDeviceId = mediaDeviceId;
        this.operateT = operateT;
        this.operateP = operateP;
    }

    public MU_UAS_OperateMediaDeviceMsg(long msgId, long mediaUserId, long mediaDeviceId, long operateT, long operateP){
        super(AnyShareLiveMessageType.MU_UAS_OperateMediaDeviceMsg, msgId);
        this.mediaUserId = mediaUserId;
        this.mediaDeviceId = mediaDeviceId;
        this.operateT = operateT;
        this.operateP = operateP;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }
    public long GetMediaDeviceId(){
        return this.mediaDeviceId;
    }
    public long GetOperateT(){
        return this.operateT;
    }
    public long GetOperateP(){
        return this.operateP;
    }

    private long mediaUserId;
    private long mediaDeviceId;
    /**
     * operateT and operateP are stored as the longs they were given; this class gives them no
     * meaning, range or check.
     */
    private long operateT;
    private long operateP;
}
