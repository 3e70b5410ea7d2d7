/*
 * Resume request holding a user id, a device id and a third long value. All three are set once in
 * a constructor and then only read. The message id comes either from MsgIdGenerator or from the
 * caller.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserResumeMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserResumeMsg(long userId, long deviceId, long livingType){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserResumeMsg, MsgIdGenerator.MsgId());
        this.userId = userId;
        this.deviceId = deviceId;
        // The third constructor argument, named livingType, is stored as fileIndex and read back
        // through GetFileIndex.
        this.fileIndex = livingType;
    }

    public MU_UAS_MediaUserResumeMsg(long msgId, long userId, long deviceId, long livingType){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserResumeMsg, msgId);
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
