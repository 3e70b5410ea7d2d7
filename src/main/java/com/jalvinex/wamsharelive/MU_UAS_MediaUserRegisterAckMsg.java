/*
 * Registration acknowledgement holding the media user id, an int result code, a long token, the
 * account name and a flag for whether a device is held. Its one constructor needs the message id
 * from the caller, so no id is generated here.
 */
package com.jalvinex.wamsharelive;

class MU_UAS_MediaUserRegisterAckMsg extends AnyShareLiveMessage {
    public MU_UAS_MediaUserRegisterAckMsg(long msgId,long mediaUserId, int resultCode, long mediaUserToken, String mediaUserName,boolean hasDeviceId){
        super(AnyShareLiveMessageType.MU_UAS_MediaUserRegisterAckMsg,msgId);
        this.mediaUserId = mediaUserId;
        this.resultCode = resultCode;
        this.mediaUserToken = mediaUserToken;
        this.mediaUserName = mediaUserName;
        this.hasDeviceId = hasDeviceId;
    }

    public long GetMediaUserId(){
        return this.mediaUserId;
    }

    public int GetResultCode(){
        return this.resultCode;
    }

    /**
     * Returns the long token given to the constructor; this class neither creates nor checks it.
     */
    public long GetMediaUserToken(){
        return this.mediaUserToken;
    }

    public String GetMediaUserName(){
        return this.mediaUserName;
    }

    /**
     * Returns the flag exactly as it was passed to the constructor; no check against a device id
     * is made here.
     */
    public boolean GetHasDeviceId(){
        return this.hasDeviceId;
    }


    private long mediaUserId;
    private int resultCode;
    private long mediaUserToken;
    //客户端发起注册时的认证账号
    private String mediaUserName;

    //是否拥有设备
    private boolean hasDeviceId;
}
