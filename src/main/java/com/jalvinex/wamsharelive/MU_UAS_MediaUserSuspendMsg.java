/*
 * Suspend request holding a user id, a device id and a third long value, all set once in a
 * constructor and then only read. It has the same shape as the resume request but a different
 * message type.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserSuspendMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserSuspendMsg(long userId, long deviceId, long livingType){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserSuspendMsg, MsgIdGenerator.MsgId());
        this.userId = userId;
        this.deviceId = deviceId;
        // The argument named livingType is stored as fileIndex, so GetFileIndex returns whatever
        // was passed in its place.
        this.fileIndex = livingType;
    }

    public MU_UAS_MediaUserSuspendMsg(long msgId, long userId, long deviceId, long livingType){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserSuspendMsg, msgId);
        this.userId = userId;
        this.deviceId = deviceId;
        this.fileIndex = livingType;
    }

    public long GetUserId(){
        return this.userId;
    }

    public long GetDeviceId(){
        return this.deviceId;
    }

    public long GetFileIndex(){
        return this.fileIndex;
    }

    private long userId;
    private long deviceId;
    private long fileIndex;
}
